/*
 * Walks an XML stream with Android's pull parser, calling an empty hook method for each
 * start-of-document, start-tag, text and end-tag event, and then calling endDocument() once.
 * Because the hooks are empty, read() has an effect only through a subclass that overrides them.
 * Inside a hook, the getters read the parser at its current event. mXmlPullParser and mEventCode
 * are set by read() and keep the last document's state afterwards.
 */
package solrano.base.utils;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlPull
{
	
	public XmlPullParser mXmlPullParser = null;
	/**
	 * 记录当前事件
	 */
	public int mEventCode = 0;
	
	public boolean isName(String name)
	{
		String nameGet = this.getName();
		return name.equals(nameGet);
	}
	
	public String getName()
	{
		return mXmlPullParser.getName();
	}
	
	public String getText() throws Exception
	{
		// nextText() moves the parser on to the element's END_TAG, but mEventCode is not updated;
		// called from startTag(), the loop's next() then steps past that END_TAG, so endTag() does
		// not fire for that element.
		return mXmlPullParser.nextText();
	}
	
	public int getTextInt() throws Exception
	{
		String text = mXmlPullParser.nextText();
		return Convert.ToInt(text);
	}
	
	public void startDocument() throws Exception
	{
		
	}
	
	public void endDocument() throws Exception
	{
		
	}
	
	public void startTag() throws Exception
	{
		
	}
	
	public void endTag() throws Exception
	{
		
	}
	
	public void text() throws Exception
	{
		
	}
	
	public void read(InputStream inStream) throws Exception
	{
		// A null stream does nothing and leaves any earlier parser in place.
		if (inStream != null)
		{
			mXmlPullParser = Xml.newPullParser();
			mXmlPullParser.setInput(inStream, "utf-8");
			
			mEventCode = mXmlPullParser.getEventType();
			
			// The END_DOCUMENT case inside the loop can never run, because the loop stops first;
			// endDocument() is called after it instead.
			while (mEventCode != XmlPullParser.END_DOCUMENT)
			{
				switch (mEventCode)
				{
				case XmlPullParser.START_DOCUMENT:
					startDocument();
					break;
				case XmlPullParser.START_TAG:
					startTag();
					break;
				case XmlPullParser.TEXT:
					text();
					break;
				case XmlPullParser.END_TAG:
					endTag();
					break;
				case XmlPullParser.END_DOCUMENT:
					endDocument();
					break;
				}
				
				mEventCode = mXmlPullParser.next();
			}
			endDocument();
			
			inStream.close();
		}
	}
	
	public int getAttributeCount()
	{
		return null == mXmlPullParser ? 0 : mXmlPullParser.getAttributeCount();
	}
	
	public boolean isAttributeName(String name, int index)
	{
		return null == mXmlPullParser ? false : mXmlPullParser.getAttributeName(index).equals(name);
	}
	
	public String getAttributeValue(int index)
	{
		return null == mXmlPullParser ? null : mXmlPullParser.getAttributeValue(index);
	}
	
	public Integer getAttributeValueInt(int index)
	{
		// A negative index throws. An index at or past the count returns 0; before read() there is
		// no parser, the count is 0, and so every non-negative index returns 0.
		if (0 > index)
		{
			throw new IllegalArgumentException();
		}
		if (index >= getAttributeCount())
		{
			return 0;
		}
		return Convert.ToInt(mXmlPullParser.getAttributeValue(index));
		
	}
}
