// Stand-in for the Alibaba Cloud ApsaraVideo Player SDK (com.aliyun.player): kinds of info event.
package com.aliyun.player.bean;

public enum InfoCode { CurrentPosition }
