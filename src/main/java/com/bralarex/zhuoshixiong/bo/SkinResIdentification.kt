/*
 * Empty marker type that SkinTheme lookups take as their key.
 */
package com.bralarex.zhuoshixiong.bo

interface SkinResIdentification
