// Stand-in for the speech-evaluation SDK com.stkouyu: what one recording evaluates and where it is saved.
package com.stkouyu.setting;

public class RecordSetting {
    private String coreType;
    private String refText;
    private String recordFilePath;
    private String recordName;

    public RecordSetting() {}

    public RecordSetting(String coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public String getCoreType() { return coreType; }
    public void setCoreType(String coreType) { this.coreType = coreType; }
    public String getRefText() { return refText; }
    public String getRecordFilePath() { return recordFilePath; }
    public void setRecordFilePath(String recordFilePath) { this.recordFilePath = recordFilePath; }
    public String getRecordName() { return recordName; }
    public void setRecordName(String recordName) { this.recordName = recordName; }

    public void setNeedWordScoreInParagraph(boolean need) {}
    public void setAudioType(String audioType) {}
    public void setSlack(double slack) {}
    public void setCoreProvideType(String coreProvideType) {}
}
