/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, which is not rebuilt here. It stands for the
 * game's Lua side: each call prints one line with the Lua function id and the text it receives.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua function " + luaFunctionId + " <- " + value);
        // Always 0 here, while the engine's native call runs the Lua function and returns its
        // result.
        return 0;
    }

    public static int retainLuaFunction(int luaFunctionId) {
        return luaFunctionId;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return luaFunctionId;
    }
}
