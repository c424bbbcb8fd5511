/*
 * Settings screen with one watermark checkbox whose value is stored under "show_watermark" in the
 * private "holidaycards" preferences, not under the checkbox's own key. The checkbox is reloaded
 * from that file on each resume, and the change listener writes changes back. A banner ad is
 * attached below the preference list and follows the activity lifecycle.
 */
package com.calrevel.PhotoCardGirls;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;

import com.brirovia.adlibs.admob.AdMob;

public class Setting extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	private SharedPreferences preferences;
	private CheckBoxPreference watermark;
	
	private AdMob adMob;
	
	@Override
    protected void onCreate( Bundle savedInstanceState ) 
	{
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences( "holidaycards", Activity.MODE_PRIVATE );
        
        addPreferencesFromResource(R.xml.setting);
        setContentView( R.layout.setting_ad );
        
        
        watermark = (CheckBoxPreference)findPreference( "watermark" );
        watermark.setOnPreferenceChangeListener( this );
        
        adMob = new AdMob( this );
        adMob.set( "YOUR_ADMOB_BANNER_UNIT_ID" );
        adMob.buildAd();
        adMob.start((LinearLayout)findViewById(R.id.openxad));
    }
	
	@Override
    protected void onResume() 
    {
        super.onResume();
        
        adMob.resume();
        
        // Defaults to true, so with nothing stored the box shows checked.
        watermark.setChecked( preferences.getBoolean( "show_watermark", true ) );
    }
	
	@Override
    protected void onPause() 
    {
        super.onPause();
        
        adMob.pause();
    }
	
	@Override
	public boolean onPreferenceChange( Preference preference, Object newValue ) 
	{
		if( preference.getKey().equals("watermark") )
		{
			watermark.setChecked( (Boolean)newValue );
			SharedPreferences.Editor editor =  preferences.edit();
			editor.putBoolean( "show_watermark", (Boolean)newValue );
			editor.commit();
		}
		// Returning false keeps the framework from saving the value under "watermark"; the box was
		// already set by hand above, so the screen still reflects the change.
		return false;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		adMob.destroy();
	}
}
