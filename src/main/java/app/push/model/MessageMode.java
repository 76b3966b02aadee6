/*
 * Enum of message modes with labels, written to and read from a Parcel by ordinal.
 */
package app.push.model;

import android.os.Parcel;

public enum MessageMode  {
    SIMPLE ("SIMPLE"),
    IM        ("");

    private String label;

    MessageMode(String label){
        this.label = label;
    }

    public static MessageMode fromIndex(int ordinal){
        MessageMode[] types = MessageMode.values();
        // Out-of-range ordinals, such as a corrupt parcel value, return null; reordering the
        // constants changes what stored ordinals mean.
        if(ordinal<0 || ordinal>=types.length){
            return null;
        }
        return types[ordinal];
    }

    public static MessageMode readFrom(Parcel in){
        return fromIndex(in.readInt());
    }

    public String getLabel(){
        return label;
    }

    public void writeTo(Parcel out){
        out.writeInt(this.ordinal());
    }

    @Override
    public String toString(){
        return getLabel();
    }
}
