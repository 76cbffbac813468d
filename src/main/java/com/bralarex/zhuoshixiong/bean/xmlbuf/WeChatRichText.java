package com.bralarex.zhuoshixiong.bean.xmlbuf;

/**
 * One rich-text part of a WeChat XML message; XMLBufEntity only keeps a list of them.
 */
public class WeChatRichText
{
}
