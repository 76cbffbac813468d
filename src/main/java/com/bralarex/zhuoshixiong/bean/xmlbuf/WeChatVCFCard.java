/*
 * Mutable holder for a contact card's username, nickname and alias strings; the fields are public
 * and also wrapped by plain getters and setters.
 */
package com.bralarex.zhuoshixiong.bean.xmlbuf;

public class WeChatVCFCard
{
    /**
     * The username and alias are kept separately and nothing here checks that they agree or that
     * either is present.
     */
    public String username;

    public String nickname;

    /**
     * 微信号
     */
    public String alias;

    public WeChatVCFCard()
    {}

    public String getAlias()
    {
        return alias;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getUsername()
    {
        return username;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    @Override
    public String toString()
    {
        // Any unset field prints as null between its quotes.
        return "WeChatVCFCard{" +
                "username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }
}
