/*
 * Holds one ad request: which agent, position, type and code it targets, extra string values, and
 * the status, open result and click flag that ADManager and the agents update as it moves through
 * load, open and close. Each instance takes a new id from a static counter.
 */
package com.norneVio;

import java.util.HashMap;

/**
 * 游戏某个广告位上的一次广告请求
 */
public class ADParam {
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_PLAQUE = "plaque";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_MSG = "msg";

    public static final int ADItemStaus_None = 0;
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opened = 3;
    public static final int ADItemStaus_Closing = 4;
    public static final int ADItemStaus_Closed = 5;

    public static final int ADOpenResult_None = 0;
    public static final int ADOpenResult_Success = 1;
    public static final int ADOpenResult_Fail = 2;

    /**
     * Next id to hand out; the first ADParam gets 1, the second 2, and so on for the life of the
     * process.
     */
    private static int sNextId = 1;

    private final int id = sNextId++;
    private final String agentName;
    private final String positionName;
    private final String type;
    private final String code;
    private final HashMap<String, String> values = new HashMap<>();
    /**
     * Setters below assign without checking the current value, so no order of states is enforced;
     * for example LoadFail can follow Opened.
     */
    private int status = ADItemStaus_None;
    /**
     * Kept apart from status: openAD sets Fail here when no agent is found, without touching
     * status.
     */
    private int openResult = ADOpenResult_None;
    private boolean clicked = false;

    public ADParam(String agentName, String positionName, String type, String code) {
        this.agentName = agentName;
        this.positionName = positionName;
        this.type = type;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * 额外参数（x、y、width、height），未设置时为空串
     */
    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusLoadSuccess() {
        status = ADItemStaus_LoadSuccess;
    }

    public void setStatusLoadFail() {
        status = ADItemStaus_LoadFail;
    }

    public void setStatusOpened() {
        status = ADItemStaus_Opened;
    }

    /**
     * Package-private: set only by ADManager.closeAD, just before it calls the agent's close
     * method.
     */
    void setStatusClosing() {
        status = ADItemStaus_Closing;
    }

    public void setStatusClosed() {
        status = ADItemStaus_Closed;
    }

    /**
     * 打开结果：广告是否展示成功（视频是否看完）
     */
    public int getOpenResult() {
        return openResult;
    }

    public void openSuccess() {
        openResult = ADOpenResult_Success;
    }

    public void openFail() {
        openResult = ADOpenResult_Fail;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Once set, the flag stays true; nothing here resets it.
     */
    public void onClicked() {
        clicked = true;
    }
}
