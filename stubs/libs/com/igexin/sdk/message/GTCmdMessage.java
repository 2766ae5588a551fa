// Stand-in for the Getui push SDK GTCmdMessage: the result of a command sent to the push service.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }
}
