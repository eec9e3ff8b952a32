/*
 * Holds one goods evaluation record and makes it Parcelable so Android can pass it between
 * components. The record has a string sn, the ints gid, aid, score and anonymous, and the strings
 * content, pic and GoodsUrl. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR is how the platform rebuilds an instance from a Parcel.
 */
package com.nornevel.component_shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsEvaluateBean implements Parcelable {

    private String sn;
    private int gid;
    private int aid;
    private int score;
    private String content;
    private String pic;
    private int anonymous;
    /**
     * Capitalised field name; setGoodsUrl assigns to it without this because its parameter name
     * differs in case.
     */
    private String GoodsUrl;



    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getGoodsUrl() {
        return GoodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        GoodsUrl = goodsUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly; a field added
        // or moved in only one place makes every later field read the wrong bytes.
        dest.writeString(this.sn);
        dest.writeInt(this.gid);
        dest.writeInt(this.aid);
        dest.writeInt(this.score);
        dest.writeString(this.content);
        dest.writeString(this.pic);
        dest.writeInt(this.anonymous);
        dest.writeString(this.GoodsUrl);
    }

    public GoodsEvaluateBean() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them: string, three ints, two
     * strings, int, string.
     */
    protected GoodsEvaluateBean(Parcel in) {
        this.sn = in.readString();
        this.gid = in.readInt();
        this.aid = in.readInt();
        this.score = in.readInt();
        this.content = in.readString();
        this.pic = in.readString();
        this.anonymous = in.readInt();
        this.GoodsUrl = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR field; createFromParcel delegates to the protected
     * constructor and newArray only allocates an array of nulls.
     */
    public static final Creator<GoodsEvaluateBean> CREATOR = new Creator<GoodsEvaluateBean>() {
        @Override
        public GoodsEvaluateBean createFromParcel(Parcel source) {
            return new GoodsEvaluateBean(source);
        }

        @Override
        public GoodsEvaluateBean[] newArray(int size) {
            return new GoodsEvaluateBean[size];
        }
    };
}
