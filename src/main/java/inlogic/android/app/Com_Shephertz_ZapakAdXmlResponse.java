/*
 * Plain holder for one ad response, with a setter and getter for each string field. No validation,
 * defaults or conversion happen here, so a field that is never set stays null.
 */
package inlogic.android.app;

public class Com_Shephertz_ZapakAdXmlResponse 
{

	private String creative_Url;
	private String server;
	private String impression_Url;
	private String add_Click;
	private String landinPage_Url;
	private String supportive_Url;
	private String default_Tag;
	private String pixel_Url;
	/**
	 * Kept as raw text; nothing here turns it into the numeric ad type.
	 */
	private String add_Format;
	private String ad_Info;
	private String alternate_url;
	
	/**
	 * Each setter simply overwrites its field, so passing null clears the value.
	 */
	public void setAd_CreativeUrl(String creative_Url)
	{
		this.creative_Url = creative_Url;
	}
	
	public void setAd_ImpressionUrl(String impression_Url)
	{
		this.impression_Url = impression_Url;
	}
	
	public void setAd_ClickUrl(String add_Click)
	{
		this.add_Click = add_Click;
	}
	
	public void setAd_LandingPageUrl(String landinPage_Url)
	{
		this.landinPage_Url = landinPage_Url;
	}
	
	public void setAd_SupportiveUrl(String supportive_Url)
	{
		this.supportive_Url = supportive_Url;
	}
	
	public void setAd_DefaultTag(String default_Tag)
	{
		this.default_Tag = default_Tag;
	}
	
	public void setAd_PixelUrl(String pixel_Url)
	{
		this.pixel_Url = pixel_Url;
	}
	
	public void setAd_Format(String add_Format)
	{
		this.add_Format = add_Format;
	}
	
	public void setAd_Server(String server)
	{
		this.server = server;
	}
	
	public void setAd_Info(String ad_Info)
	{
		this.ad_Info = ad_Info;
	}
	
	public String getAd_CreativeUrl()
	{
		return creative_Url;
	}
	
	public String getAd_ImpressionUrl()
	{
		return impression_Url;
	}
	
	public String getAd_ClickUrl()
	{
		return add_Click;
	}
	
	public String getAd_LandingPageUrl()
	{
		return landinPage_Url;
	}
	
	public String getAd_SupportiveUrl()
	{
		return supportive_Url;
	}
	
	public String getAd_DefaultTag()
	{
		return default_Tag;
	}
	
	public String getAd_PixelUrl()
	{
		return pixel_Url;
	}
	
	public String getAd_Format()
	{
		return add_Format;
	}
	
	public String getAd_Server()
	{
		return server;
	}

	public String getAd_Info() 
	{
		return ad_Info;
	}

	public String getAlternate_url()
	{
		return alternate_url;
	}

	public void setAlternate_url(String alternate_url) 
	{
		this.alternate_url = alternate_url;
	}
}
