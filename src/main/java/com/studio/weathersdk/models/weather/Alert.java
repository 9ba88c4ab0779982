/*
 * Carries an alert between the database, JSON parsing and Android components through Parcelable.
 * writeToParcel and the Parcel constructor use one fixed order: a presence byte, the id if
 * present, weatherEntityId, the three strings, then time and expires.
 */
package com.studio.weathersdk.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A severe-weather alert (Dark Sky keys title, description, uri, time, expires; times in
 * seconds), stored in table ALERT. weatherEntityId holds the id of the address whose current
 * weather carried it.
 */
public class Alert implements Parcelable {
    private Long id;
    private long weatherEntityId;
    private String title;
    private String description;
    private String uri;
    /**
     * In seconds, as the feed sends them; multiply by 1000 for Java millisecond times.
     */
    private long time;
    /**
     * Also in seconds, so it can be compared directly with time.
     */
    private long expires;

    public Alert() {
    }

    public Alert(Long id, long weatherEntityId, String title, String description, String uri, long time,
                 long expires) {
        this.id = id;
        this.weatherEntityId = weatherEntityId;
        this.title = title;
        this.description = description;
        this.uri = uri;
        this.time = time;
        this.expires = expires;
    }

    /**
     * Must read in exactly the order writeToParcel writes; any mismatch shifts every field after
     * it.
     */
    protected Alert(Parcel in) {
        // A 0 byte marks a null id, as for an alert not yet stored; otherwise the long id follows.
        id = in.readByte() == 0 ? null : in.readLong();
        weatherEntityId = in.readLong();
        title = in.readString();
        description = in.readString();
        uri = in.readString();
        time = in.readLong();
        expires = in.readLong();
    }

    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long cannot go through writeLong, so a byte tells the reader whether an id
        // follows: a null id writes just 0, and id 7 writes 1 and then 7.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeLong(weatherEntityId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(uri);
        dest.writeLong(time);
        dest.writeLong(expires);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWeatherEntityId() {
        return weatherEntityId;
    }

    public void setWeatherEntityId(long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
