/*
 * Holds one ad network's account details; ADManager.loadAdSource passes it to the agent registered
 * under agentName.
 */
package com.norneVio;

/**
 * 一个广告平台的账号：代理名、appId、appKey
 */
public class ADSourceParam {
    private final String agentName;
    private final String appId;
    private final String appKey;

    public ADSourceParam(String agentName, String appId, String appKey) {
        this.agentName = agentName;
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
