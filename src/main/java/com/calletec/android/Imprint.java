/*
 * Holds one imprint's listing data, including name, address, coordinates, payment flags, ad text
 * and images, menu, video and banner lists, and round-trips it through an Android Bundle. toBundle
 * writes each field under a fixed key, and fromBundle reads the same keys back into the full
 * constructor. The keys in both methods must change together, and the argument order in fromBundle
 * must match the constructor's parameter order. Lists are kept by reference in the constructor and
 * setters.
 */
package com.calletec.android;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * A data model to maintain basic data about a single imprint.
 */
public class Imprint
{
	/**
	 *  Instance variables maintained for an imprint.
	 */
	private String _name;
	private String _slogan;
	private String _description;
	private String _image_logo;
	/**
	 * Starts at -1.0 only on the no-argument path; the full constructor and fromBundle overwrite
	 * it with whatever they are given.
	 */
	private double _distance = -1.0;
	private ArrayList<String>  _category_list;
	private int _premium_level;
	private String _street;
	private String _city_state_zip;
	private String _phone;
	/**
	 * NaN marks a coordinate that has not been set; toBundle writes NaN as is, but a bundle
	 * missing the key gives 0.0 in fromBundle.
	 */
	private double _lat = Double.NaN; 
	private double _lng = Double.NaN; 
	private boolean _is_website;
	private boolean _has_coupon;
	private boolean _has_credit_card;
	private boolean _has_check_book;
	private String  _coupon_image_url;
	private String  _ad_sentence;
	/**
	 * Ad image URLs, replaced as a whole by setADImageUrl and returned by getADImageList.
	 */
	private ArrayList<String> _ad_imag_list;
	private String  _website_url;	
	private String  _email_address;
	private ArrayList<String> _menu_list;
	private String _video_url;
	private boolean _is_youtube;
	/**
	 * Starts at -1, but fromBundle turns a missing "imprintGeoIndex" into 0, because getInt
	 * defaults to 0.
	 */
	private int _geoLocation_index = -1;
	/**
	 * This and the three banner lists are the only fields written with putParcelable, so their
	 * types must stay Parcelable for toBundle to compile.
	 */
	private ImprintElementList _element_list;
	private ArrayList<String>  _profile_list;
	private ImprintBannerList _photo_image_list;
	private ImprintBannerList _flyer_image_list;
	private ImprintBannerList _pdf_image_list;

	/**
	 * Leaves every field at its declared default: null references, false flags, premium level 0,
	 * distance -1.0, NaN coordinates and geo index -1.
	 */
	public Imprint()
	{
	}
	
	/**
	 * A constructor to initialize all instance variables for an imprint.
	 */
	public Imprint( String name, 
					ArrayList<String>  categorylist, 
					String slogan, 
					String description, 
					String imagelogo,
					double distance, 
					int premiumlevel, 
					String street, 
					String citystatezip, 
					String phone, 
					double latitude, 
					double longitude, 
					boolean iswebsite,
					boolean hascoupon, 
					boolean hascreditcard,
					boolean hascheckbook,
					String couponimageurl,
					String adsentence,
					ArrayList<String> adimaglist,
					String websiteurl,
					String emailaddress,
					ArrayList<String> menulist,
					String videourl,
					boolean isyoutube,
					int geoLocationindex,
					ImprintElementList elementlist,
					ArrayList<String>  profilelist,
					ImprintBannerList photoimagelist,
					ImprintBannerList flyerimagelist,
					ImprintBannerList pdfimagelist)
	{

		// Each argument is stored as given, with no null checks or copies, so lists passed in stay
		// shared with the caller.
		_name 			  = name;
		_category_list	  = categorylist;	
		_slogan 		  = slogan;
		_description  	  = description;
		_image_logo		  = imagelogo;
		_distance 		  = distance; 

		_premium_level 	  = premiumlevel;
		_street 		  = street;
		_city_state_zip   = citystatezip;
		_phone 			  = phone;
		_lat  			  = latitude;
		_lng  			  = longitude;
				
		_is_website 	  = iswebsite;
		_has_coupon 	  = hascoupon;
		_has_credit_card  = hascreditcard;
		_has_check_book   = hascheckbook;
		_coupon_image_url = couponimageurl;
		_ad_sentence      = adsentence;
		_ad_imag_list     = adimaglist;
		_website_url	  = websiteurl;
		_email_address	  = emailaddress;
		_menu_list	      = menulist;
		_video_url		  = videourl;
		_is_youtube		  = isyoutube;
		_geoLocation_index = geoLocationindex;
		_element_list     = elementlist;
		_profile_list     = profilelist;
		_photo_image_list = photoimagelist;
		_flyer_image_list = flyerimagelist;
		_pdf_image_list   = pdfimagelist; 

	}

	public String getName()                    {return _name;}
	public void setName(String name)             {_name = name;}
	
	public String getSlogan()                    {return _slogan;}
	public void setSlogan(String slogan)           {this._slogan = slogan;}

	public String getDescription()                    {return _description;}
	public void setDescription(String desc)             {_description = desc;}

	public String getImageLogo()                    {return _image_logo;}
	public void setImageLogo(String imagelogo)           {this._image_logo = imagelogo;}


	/**
	 * Distance is stored and returned unchanged; nothing here computes it from the coordinates.
	 */
	public double getDistance()                      {return _distance;}
	public void setDistance( double distance )       {_distance = distance;}

	public double getLat()        {return _lat;}
	public void setLat(double lat)           {_lat = lat;}

	public double getLng()                         {return _lng;}
	public void setLng( double lng ) 	   {_lng = lng;}
	
	
	public void setPremiumLevel(int premiumlevel)  {this._premium_level = premiumlevel;}
	public int getPremiumLevel()      {return _premium_level;}
	
	public void setStreet(String street)                       {_street = street;}
	public String getStreet()       {return _street;}

	public void setCityStateZip(String citystatezip)   {_city_state_zip = citystatezip;}
	public String getCityStateZip()   	{return _city_state_zip;}
	
	public void setPhone(String phone)           {_phone = phone;}
	public String getPhone()                               {return _phone;}
	
	public void setIsWebsite(boolean iswebsite)   {_is_website = iswebsite;}
	public boolean isWebsite() 	 {return _is_website;}
	
	public void setHasCoupon(boolean hascoupon)   {_has_coupon = hascoupon;}
	public boolean hasCoupon()    {return _has_coupon;}
	
	public void setHasCreditCard(boolean hascreditcard)   {_has_credit_card = hascreditcard;}
	public boolean hasCreditCard()    {return _has_credit_card;}
	
	public void setHasCheckBook(boolean hascheckbook)   {_has_check_book = hascheckbook;}
	public boolean hasCheckBook()    {return _has_check_book;}
	
    public void setCouponImageUrl(String couponimageurl)   {_coupon_image_url = couponimageurl;}
    public String getCouponImageUrl() 		{return _coupon_image_url;}
    
    public void setADSentence(String adsentence){_ad_sentence = adsentence;}
    public String getADSentence() 			{return _ad_sentence;}
    
    /**
     * Replaces the whole ad image list rather than adding one URL.
     */
    public void setADImageUrl(ArrayList<String> adimagelist)  {_ad_imag_list = adimagelist;}
    public ArrayList<String> getADImageList() 		{return _ad_imag_list;}
	  
    public void setWebSiteUrl(String websiteurl)   {_website_url = websiteurl;}
    public String getWebSiteUrl() 		{return _website_url;}
    
    public void setEmailAddress(String emailaddress)   {_email_address = emailaddress;}
    public String getEmailAddress() 		{return _email_address;}
    
    public void setMenuList(ArrayList<String> menulist)  {_menu_list = menulist;}
    public ArrayList<String> getMenuList() 		{return _menu_list;}
    
    public void setVideoUrl(String videoUrl)   {_video_url = videoUrl;}
    public String getVideoUrl() 		{return _video_url;}
	
	public void setIsYouTube(boolean isyoutube)   {_is_youtube = isyoutube;}
	public boolean isYouTube() 	 {return _is_youtube;}

	/**
	 * The index is only stored and bundled here; no lookup is done with it.
	 */
	public void setGeoLocationIndex(int geoLocationindex)   {_geoLocation_index = geoLocationindex;}
	public int getGeoLocationIndex() 	 {return _geoLocation_index;}
	
	public void setElementList(ImprintElementList elementlist)   {_element_list = elementlist;}
	public ImprintElementList getElementList() 	 {return _element_list;}
	
	public void setProfileList(ArrayList<String> profilelist)   {_profile_list = profilelist;}
	public ArrayList<String> getProfileList() 	 {return _profile_list;}
	
	public void setCategoryList(ArrayList<String> categorylist)                    {_category_list = categorylist;}
	public ArrayList<String> getCategoryList()                             {return _category_list;}

   /**
    * Every field is written, including the parcelable lists; the bundle holds the same list
    * objects that this imprint holds.
    */
   public Bundle toBundle()
    {
		Bundle b = new Bundle(); 
        b.putString( "imprintName"           , _name ); 
        b.putStringArrayList("imprintCategoryList", _category_list);
        b.putString( "imprintSlogan"          , _slogan ); 
        b.putString( "imprintDescription"     , _description );
        b.putString( "imprintLogo"            , _image_logo );
        b.putDouble( "imprintDistance"       , _distance );
        b.putInt   ( "imprintPremiumlevel"    , _premium_level );
        b.putDouble( "imprintLatitude"          , _lat );
        b.putDouble( "imprintLongitude"         , _lng );
        b.putString( "imprintStreet"          , _street );
        // The city, state and zip string travels under "imprintCity", so readers must use that key
        // rather than one built from the field name.
        b.putString( "imprintCity"            , _city_state_zip );
        b.putString( "imprintPhone"           , _phone );
        b.putBoolean( "imprintIsWebsite"           , _is_website );
        b.putBoolean( "imprintHasCoupon"           , _has_coupon );
        b.putBoolean( "imprintHasCredit"           , _has_credit_card );
        b.putBoolean( "imprintHasCheck"           , _has_check_book );
        b.putString( "imprintCoupon"          , _coupon_image_url );
        b.putString( "imprintAdDescrip"           , _ad_sentence );
        b.putStringArrayList( "imprintAdUrlList"  , _ad_imag_list );
        b.putString( "imprintWebsiteUrl"      , _website_url );
        b.putString( "imprintEmailAddress"    , _email_address );
        b.putStringArrayList( "imprintMenuList"  , _menu_list );

        b.putString( "imprintVideoUrl"    , _video_url );
        b.putBoolean( "imprintIsYouTube"           , _is_youtube );
        b.putInt ( "imprintGeoIndex"       , _geoLocation_index );
        // A null list is stored as a null value under its key, and fromBundle reads it back as
        // null.
        b.putParcelable( "imprintElementList", _element_list );
        b.putStringArrayList( "imprintProfileElementList", _profile_list );
        b.putParcelable( "imprintPhotoImageList", _photo_image_list );
        // The lowercase "flyer" in this key is repeated exactly in fromBundle; changing only one
        // side would lose the list.
        b.putParcelable( "imprintflyerImageList", _flyer_image_list );
        b.putParcelable( "imprintPDFImageList", _pdf_image_list );
        
        return b;
    }

	/**
	 * Reads each key back in the constructor's parameter order. Missing keys give Bundle defaults:
	 * null for strings, lists and parcelables, 0 for ints, 0.0 for doubles, and false for
	 * booleans. For example, a bundle without "imprintLatitude" yields latitude 0.0, not NaN.
	 */
	public static Imprint fromBundle(Bundle b)
    {		
		return new Imprint
				(
						b.getString("imprintName"),
						b.getStringArrayList("imprintCategoryList"),
						b.getString("imprintSlogan"),
						b.getString("imprintDescription"),
						b.getString("imprintLogo"),
			b.getDouble("imprintDistance"),
					 b.getInt("imprintPremiumlevel"),
						b.getString("imprintStreet"),
						b.getString("imprintCity"),
						b.getString("imprintPhone"),

					 b.getDouble("imprintLatitude"),
					 b.getDouble("imprintLongitude"),

					 b.getBoolean("imprintIsWebsite"),
					 b.getBoolean("imprintHasCoupon"),
					 b.getBoolean("imprintHasCredit"),
					 b.getBoolean("imprintHasCheck"), 
						b.getString("imprintCoupon"),
						b.getString("imprintAdDescrip"),
						b.getStringArrayList("imprintAdUrlList"),
						b.getString("imprintWebsiteUrl"),
						b.getString("imprintEmailAddress"),
						b.getStringArrayList("imprintMenuList"),
						b.getString("imprintVideoUrl"),
					 b.getBoolean("imprintIsYouTube"),
					 b.getInt("imprintGeoIndex"),
					b.getParcelable("imprintElementList"),						
						b.getStringArrayList("imprintProfileElementList"),
					 b.getParcelable("imprintPhotoImageList"),
					 b.getParcelable("imprintflyerImageList"),
					 b.getParcelable("imprintPDFImageList")
				);
	}

	/**
	 * These banner-list accessors are carried by toBundle and fromBundle like every other field.
	 */
	public void setPhotoImageList(ImprintBannerList photoimagelist)   {_photo_image_list = photoimagelist;}
	public ImprintBannerList getPhotoImageList() 	 {return _photo_image_list;}
	
	public void setFlyerImageList(ImprintBannerList flyerimagelist)   {_flyer_image_list = flyerimagelist;}
	public ImprintBannerList getFlyerImageList() 	 {return _flyer_image_list;}
	
	public void setPdfImageList(ImprintBannerList pdfimagelist)   {_pdf_image_list = pdfimagelist;}
	public ImprintBannerList getPdfImageList() 	 {return _pdf_image_list;}
	

}
