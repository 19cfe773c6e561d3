// Stand-in for the Alibaba Cloud ApsaraVideo Player SDK (com.aliyun.player): an info event (e.g. the position).
package com.aliyun.player.bean;

public class InfoBean {
    private final InfoCode code;
    private final long extraValue;

    public InfoBean(InfoCode code, long extraValue) { this.code = code; this.extraValue = extraValue; }

    public InfoCode getCode() { return code; }
    public long getExtraValue() { return extraValue; }
}
