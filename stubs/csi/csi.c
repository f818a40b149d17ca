/*
 * STAND-IN for the CSI engine (libIZAR_CSI.so), which is not to be had here.
 *
 * A small JNI library over Lua 5.4 that implements the natives of
 * com.evnevan.csi.pojo.HyScript: one Lua state per scripting environment, kept
 * under the id that HyScript stores in its field "id". run() executes a chunk
 * (0 on success, not 0 on a Lua error); the first value the chunk returns, as
 * Lua's tostring, is the reply that get(maxSize) hands out in pieces of at most
 * maxSize characters, then null. The only engine globals are
 * Environment.getVersion() and License.check(user, password), which always
 * refuses. The real engine's metering classes are not rebuilt: a script that
 * uses them fails like any Lua error.
 *
 * csi_server.c serves the same states over TCP for HyScriptSocket.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#include "engine.h"

/* One scripting environment: its Lua state and the reply not yet handed out, as UTF-16. */
typedef struct {
    lua_State *L;
    jchar *reply;
    jsize length;
    jsize position;
} Environment;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Environment **environments;
static jint capacity;

static jint idOf(JNIEnv *env, jobject self) {
    jclass type = (*env)->FindClass(env, "com/evnevan/csi/pojo/HyScript");
    return (*env)->GetIntField(env, self, (*env)->GetFieldID(env, type, "id", "I"));
}

static Environment *lookup(jint id) {
    pthread_mutex_lock(&lock);
    Environment *e = (id > 0 && id <= capacity) ? environments[id - 1] : NULL;
    pthread_mutex_unlock(&lock);
    return e;
}

static void dropReply(Environment *e) {
    free(e->reply);
    e->reply = NULL;
    e->length = e->position = 0;
}

/* Decodes UTF-8 into UTF-16; a byte that starts no valid sequence becomes U+FFFD. */
static jsize toUtf16(const unsigned char *s, size_t n, jchar *out) {
    jsize k = 0;
    size_t i = 0;
    while (i < n) {
        unsigned int c = s[i], extra = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        c = extra ? c & (0x3F >> extra) : c;
        size_t j = 1;
        while (j <= extra && i + j < n && (s[i + j] & 0xC0) == 0x80) {
            c = (c << 6) | (s[i + j++] & 0x3F);
        }
        if ((s[i] & 0xC0) == 0x80 || s[i] >= 0xF8 || j <= extra) {
            c = 0xFFFD;
            j = 1;
        }
        i += j;
        if (c >= 0x10000) {
            out[k++] = (jchar) (0xD800 + ((c - 0x10000) >> 10));
            out[k++] = (jchar) (0xDC00 + ((c - 0x10000) & 0x3FF));
        } else {
            out[k++] = (jchar) c;
        }
    }
    return k;
}

JNIEXPORT jint JNICALL Java_com_evnevan_csi_pojo_HyScript_init(JNIEnv *env, jobject self) {
    Environment *e = calloc(1, sizeof(Environment));
    e->L = csi_new_state();
    pthread_mutex_lock(&lock);
    jint id = 0;
    while (id < capacity && environments[id] != NULL) {
        id++;
    }
    if (id == capacity) {
        capacity = capacity * 2 + 8;
        environments = realloc(environments, capacity * sizeof(Environment *));
        memset(environments + id, 0, (capacity - id) * sizeof(Environment *));
    }
    environments[id] = e;
    pthread_mutex_unlock(&lock);
    return id + 1;
}

JNIEXPORT jint JNICALL Java_com_evnevan_csi_pojo_HyScript_reset(JNIEnv *env, jobject self) {
    jint id = idOf(env, self);
    Environment *e = lookup(id);
    if (e == NULL) {
        return Java_com_evnevan_csi_pojo_HyScript_init(env, self);
    }
    dropReply(e);
    lua_close(e->L);
    e->L = csi_new_state();
    return id;
}

JNIEXPORT jint JNICALL Java_com_evnevan_csi_pojo_HyScript_clear(JNIEnv *env, jobject self) {
    jint id = idOf(env, self);
    Environment *e = lookup(id);
    if (e == NULL) {
        return 0;
    }
    pthread_mutex_lock(&lock);
    environments[id - 1] = NULL;
    pthread_mutex_unlock(&lock);
    dropReply(e);
    lua_close(e->L);
    free(e);
    return id;
}

JNIEXPORT jint JNICALL Java_com_evnevan_csi_pojo_HyScript_run(JNIEnv *env, jobject self, jstring script) {
    Environment *e = lookup(idOf(env, self));
    if (e == NULL || script == NULL) {
        return -1;
    }
    dropReply(e);
    const char *chunk = (*env)->GetStringUTFChars(env, script, NULL);
    const char *reply;
    size_t length;
    int status = csi_run(e->L, chunk, (size_t) (*env)->GetStringUTFLength(env, script), &reply, &length);
    (*env)->ReleaseStringUTFChars(env, script, chunk);
    if (status == LUA_OK && reply != NULL) {
        e->reply = malloc((length + 1) * sizeof(jchar));
        e->length = toUtf16((const unsigned char *) reply, length, e->reply);
    }
    lua_settop(e->L, 0);
    return status;
}

JNIEXPORT jstring JNICALL Java_com_evnevan_csi_pojo_HyScript_get(JNIEnv *env, jobject self, jint maxSize) {
    Environment *e = lookup(idOf(env, self));
    if (e == NULL || e->reply == NULL || e->position >= e->length) {
        if (e != NULL) {
            dropReply(e);
        }
        return NULL;
    }
    jsize piece = e->length - e->position;
    piece = piece < maxSize ? piece : (maxSize > 0 ? maxSize : 0);
    jstring result = (*env)->NewString(env, e->reply + e->position, piece);
    e->position += piece;
    return result;
}
