/*
 * STAND-IN for the CSI server that HyScriptSocket talks to, which is not to be had here.
 *
 * Listens on 127.0.0.1, port 8081 or the one given as the first argument, and serves each
 * connection in a process of its own with its own Lua state of the engine stand-in
 * (engine.c). It reads request lines up to the one holding --END (a Lua comment, so the
 * request runs as it is), runs the request, and answers with the result (the Lua error
 * text when it fails, nothing for no value), then --END, a line break and one more "\n".
 */
#include <arpa/inet.h>
#include <netinet/in.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#include "engine.h"

#define EOF_TAG "--END"

static void serve(int connection) {
    FILE *in = fdopen(connection, "r");
    FILE *out = fdopen(dup(connection), "w");
    lua_State *L = csi_new_state();
    char *request = NULL, *line = NULL;
    size_t requestLength = 0, lineCapacity = 0;
    ssize_t n;
    while ((n = getline(&line, &lineCapacity, in)) > 0) {
        request = realloc(request, requestLength + n);
        memcpy(request + requestLength, line, n);
        requestLength += n;
        if (strstr(line, EOF_TAG) != NULL) {
            const char *reply;
            size_t replyLength = 0;
            csi_run(L, request, requestLength, &reply, &replyLength);
            fwrite(reply != NULL ? reply : "", 1, replyLength, out);
            fputs(EOF_TAG "\n\n", out);
            fflush(out);
            requestLength = 0;
        }
    }
    lua_close(L);
    fclose(out);
    fclose(in);
}

int main(int argc, char **argv) {
    struct sockaddr_in address = { .sin_family = AF_INET };
    address.sin_port = htons(argc > 1 ? atoi(argv[1]) : 8081);
    address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    int listener = socket(AF_INET, SOCK_STREAM, 0), on = 1;
    setsockopt(listener, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on);
    if (bind(listener, (struct sockaddr *) &address, sizeof address) != 0 || listen(listener, 16) != 0) {
        perror("csi_server");
        return 1;
    }
    signal(SIGCHLD, SIG_IGN);
    printf("CSI stand-in server listening on 127.0.0.1:%d\n", ntohs(address.sin_port));
    fflush(stdout);
    for (;;) {
        int connection = accept(listener, NULL, NULL);
        if (connection < 0) {
            continue;
        }
        if (fork() == 0) {
            close(listener);
            serve(connection);
            _exit(0);
        }
        close(connection);
    }
}
