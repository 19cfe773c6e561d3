// Stand-in for the Alibaba Cloud ApsaraVideo Player SDK (com.aliyun.player): a VOD video id; its play auth is taken, not kept.
package com.aliyun.player.source;

public class VidAuth {
    private String vid;
    private String region;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public void setPlayAuth(String playAuth) { }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
}
