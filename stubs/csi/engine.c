/*
 * STAND-IN for the CSI engine: see engine.h. Only Environment.getVersion() and
 * License.check(), which always refuses, are defined beside Lua's own libraries.
 */
#include "engine.h"

lua_State *csi_new_state(void) {
    lua_State *L = luaL_newstate();
    luaL_openlibs(L);
    (void) luaL_dostring(L,
        "Environment = { getVersion = function() return '" CSI_STANDIN_VERSION "' end }\n"
        "License = { check = function(user, password) return false end }\n");
    return L;
}

int csi_run(lua_State *L, const char *script, size_t length, const char **reply, size_t *replyLength) {
    lua_settop(L, 0);
    *reply = NULL;
    int status = luaL_loadbuffer(L, script, length, "=script");
    if (status == LUA_OK) {
        status = lua_pcall(L, 0, LUA_MULTRET, 0);
    }
    if (status != LUA_OK || !lua_isnoneornil(L, 1)) {
        *reply = luaL_tolstring(L, 1, replyLength);
    }
    return status;
}
