/*
 * Mutable holder for a location's x and y coordinates, point name and label, all as strings;
 * nothing here parses, validates or range-checks them.
 */
package com.bralarex.zhuoshixiong.bean.xmlbuf;

public class WeChatLocation
{
    /**
     * The coordinates stay strings, so any numeric use needs parsing by the caller, and a
     * malformed value is stored as given.
     */
    public String x;

    public String y;

    public String poiName;

    public String label;

    public WeChatLocation()
    {}

    public String getLabel()
    {
        return label;
    }

    public String getPoiName()
    {
        return poiName;
    }

    public String getX()
    {
        return x;
    }

    public String getY()
    {
        return y;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setPoiName(String poiName)
    {
        this.poiName = poiName;
    }

    public void setX(String x)
    {
        this.x = x;
    }

    public void setY(String y)
    {
        this.y = y;
    }

    @Override
    public String toString()
    {
        // Unset fields appear as null in the output, so an empty location prints four nulls.
        return "WeChatLocation{" +
                "x='" + x + '\'' +
                ", y='" + y + '\'' +
                ", poiName='" + poiName + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}
