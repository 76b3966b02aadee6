/*
 * Holds the inputs of a card authentication step and passes them between Android components as a
 * Parcelable. The inputs are three image URLs (fore, back, handle), each paired with an int state,
 * plus a name, a card number and one state shared by name and number. Callers fill it through
 * setters and read the URLs, name and card number back through getters. The parcel constructor and
 * writeToParcel carry all nine fields in the same order, and toString prints them in that order
 * too.
 */
package com.zaltatro.android.ugc.auth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CardAuthParams
  implements Parcelable
{
  public static final Parcelable.Creator<CardAuthParams> CREATOR = new Parcelable.Creator<CardAuthParams>()
  {
    @Override
    public CardAuthParams createFromParcel(Parcel in)
    {
      return new CardAuthParams(in);
    }
    
    @Override
    public CardAuthParams[] newArray(int size)
    {
      return new CardAuthParams[size];
    }
  };
  private String cardNum;
  private String name;
  /**
   * The four int state fields have setters but no getters here, so they leave the object only
   * through the parcel and toString.
   */
  private int nameNumState;
  private String urlBack;
  private int urlBackState;
  private String urlFore;
  private int urlForeState;
  private String urlHandle;
  private int urlHandleState;
  
  public CardAuthParams() {}
  
  /**
   * Reads the fields in the order writeToParcel writes them: each URL followed by its state, then
   * name, cardNum and nameNumState. A string read where an int was written, or the reverse,
   * corrupts every field after it.
   */
  protected CardAuthParams(Parcel parcel)
  {
    this.urlFore = parcel.readString();
    this.urlForeState = parcel.readInt();
    this.urlBack = parcel.readString();
    this.urlBackState = parcel.readInt();
    this.urlHandle = parcel.readString();
    this.urlHandleState = parcel.readInt();
    this.name = parcel.readString();
    this.cardNum = parcel.readString();
    this.nameNumState = parcel.readInt();
  }
  
  public String getCardNum()
  {
    return this.cardNum;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getUrlBack()
  {
    return this.urlBack;
  }
  
  public String getUrlFore()
  {
    return this.urlFore;
  }
  
  /**
   * Returns 0 because no file descriptors are written into the parcel.
   */
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public String getUrlHandle()
  {
    return this.urlHandle;
  }
  
  public void setCardNum(String cardNum)
  {
    this.cardNum = cardNum;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setNameNumState(int nameNumState)
  {
    this.nameNumState = nameNumState;
  }
  
  public void setUrlBack(String urlBack)
  {
    this.urlBack = urlBack;
  }
  
  public void setUrlBackState(int urlBackState)
  {
    this.urlBackState = urlBackState;
  }
  
  public void setUrlFore(String urlFore)
  {
    this.urlFore = urlFore;
  }
  
  public void setUrlForeState(int urlForeState)
  {
    this.urlForeState = urlForeState;
  }
  
  public void setUrlHandle(String urlHandle)
  {
    this.urlHandle = urlHandle;
  }
  
  public void setUrlHandleState(int urlHandleState)
  {
    this.urlHandleState = urlHandleState;
  }
  
  /**
   * Prints every field, including the int states that have no getter, with string values wrapped
   * in single quotes. A null value prints as the text null.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("CardAuthParams{urlFore='").append(this.urlFore).append('\'');
    builder.append(", urlForeState=").append(this.urlForeState);
    builder.append(", urlBack='").append(this.urlBack).append('\'');
    builder.append(", urlBackState=").append(this.urlBackState);
    builder.append(", urlHandle='").append(this.urlHandle).append('\'');
    builder.append(", urlHandleState=").append(this.urlHandleState);
    builder.append(", name='").append(this.name).append('\'');
    builder.append(", cardNum='").append(this.cardNum).append('\'');
    builder.append(", nameNumState=").append(this.nameNumState);
    builder.append('}');
    return builder.toString();
  }
  
  /**
   * The write order must stay identical to the parcel constructor. A field added here must also be
   * read there at the same position.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.urlFore);
    parcel.writeInt(this.urlForeState);
    parcel.writeString(this.urlBack);
    parcel.writeInt(this.urlBackState);
    parcel.writeString(this.urlHandle);
    parcel.writeInt(this.urlHandleState);
    parcel.writeString(this.name);
    parcel.writeString(this.cardNum);
    parcel.writeInt(this.nameNumState);
  }
}
