/*
 * STAND-IN for the CSI engine: the Lua part shared by the JNI library (csi.c) and the
 * stand-in CSI server (csi_server.c).
 */
#ifndef CSI_ENGINE_H
#define CSI_ENGINE_H

#include <stddef.h>
#include <lua.h>
#include <lauxlib.h>
#include <lualib.h>

#define CSI_STANDIN_VERSION "stand-in 1.0 (" LUA_VERSION ")"

/* A new Lua state with the standard libraries, Environment.getVersion() and License.check(). */
lua_State *csi_new_state(void);

/*
 * Runs a chunk; returns LUA_OK on success. reply is the first returned value as tostring,
 * NULL for none or nil, or the error text on failure; it lives on L's stack until the next run.
 */
int csi_run(lua_State *L, const char *script, size_t length, const char **reply, size_t *replyLength);

#endif
