/*
 * Mutable holder for an email entry's subject and waplink strings, reachable through public fields
 * or getters and setters.
 */
package com.bralarex.zhuoshixiong.bean.xmlbuf;

public class WeChatEmail
{
    public String subject;

    public String waplink;

    public WeChatEmail()
    {
    }

    public String getSubject()
    {
        return subject;
    }

    public String getWaplink()
    {
        return waplink;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setWaplink(String waplink)
    {
        this.waplink = waplink;
    }

    @Override
    public String toString()
    {
        // A null field prints as the text null inside the quotes, because string concatenation
        // converts null that way.
        return "WeChatEmail{" +
                "subject='" + subject + '\'' +
                ", waplink='" + waplink + '\'' +
                '}';
    }
}
