package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A reason for changing a deployment address. Shown in a spinner through toString (the name) and
 * handed between screens as a Parcelable.
 */
@Root(name = "reasonChangeDeploymentAddress", strict = false)
public class ReasonChangeDeploymentAddress implements Parcelable {

    @Element(name = "reasonId", required = false)
    private String reasonId;
    @Element(name = "name", required = false)
    private String name;

    public ReasonChangeDeploymentAddress() {
    }

    protected ReasonChangeDeploymentAddress(Parcel in) {
        reasonId = in.readString();
        name = in.readString();
    }

    public static final Creator<ReasonChangeDeploymentAddress> CREATOR = new Creator<ReasonChangeDeploymentAddress>() {
        @Override
        public ReasonChangeDeploymentAddress createFromParcel(Parcel in) {
            return new ReasonChangeDeploymentAddress(in);
        }

        @Override
        public ReasonChangeDeploymentAddress[] newArray(int size) {
            return new ReasonChangeDeploymentAddress[size];
        }
    };

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonId);
        dest.writeString(name);
    }
}
