/*
 * Aggregate that pairs an int type with optional payloads: rich-text and email lists, a contact
 * card and a location. Every member is a public field with matching getter and setter, so callers
 * fill whichever payloads apply and read them back directly; no rule here ties the type value to
 * which payloads are set.
 */
package com.bralarex.zhuoshixiong.bean.xmlbuf;

import java.util.ArrayList;

public class XMLBufEntity
{
    public int type;

    /**
     * Both lists start as null, since nothing initializes them; a caller must set a list before
     * adding to it.
     */
    public ArrayList<WeChatRichText> mWeChatRichTexts;

    public ArrayList<WeChatEmail> mWeChatEmails;

    public WeChatVCFCard mWeChatVCFCard;

    public WeChatLocation mWeChatLocation;

    public int getType()
    {
        return type;
    }

    public ArrayList<WeChatEmail> getmWeChatEmails()
    {
        return mWeChatEmails;
    }

    public WeChatLocation getmWeChatLocation()
    {
        return mWeChatLocation;
    }

    public ArrayList<WeChatRichText> getmWeChatRichTexts()
    {
        return mWeChatRichTexts;
    }

    public WeChatVCFCard getmWeChatVCFCard()
    {
        return mWeChatVCFCard;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * The setters store the caller's reference without copying, so later changes to the passed
     * list show through the getter.
     */
    public void setmWeChatEmails(ArrayList<WeChatEmail> mWeChatEmails)
    {
        this.mWeChatEmails = mWeChatEmails;
    }

    public void setmWeChatLocation(WeChatLocation mWeChatLocation)
    {
        this.mWeChatLocation = mWeChatLocation;
    }

    public void setmWeChatRichTexts(ArrayList<WeChatRichText> mWeChatRichTexts)
    {
        this.mWeChatRichTexts = mWeChatRichTexts;
    }

    public void setmWeChatVCFCard(WeChatVCFCard mWeChatVCFCard)
    {
        this.mWeChatVCFCard = mWeChatVCFCard;
    }

    @Override
    public String toString()
    {
        // Lists print through ArrayList.toString as bracketed element strings, and any payload
        // never set prints as null.
        return "XMLBufEntity{" +
                "type=" + type +
                ", mWeChatRichTexts=" + mWeChatRichTexts +
                ", mWeChatEmails=" + mWeChatEmails +
                ", mWeChatVCFCard=" + mWeChatVCFCard +
                ", mWeChatLocation=" + mWeChatLocation +
                '}';
    }
}
