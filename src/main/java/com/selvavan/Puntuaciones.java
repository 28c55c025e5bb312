/*
 * Results screen that shows a banner ad and fills four TextViews from the "datos" preferences
 * under the keys "presidente", "vicepresi", "viceculo" and "culo". A key that was never saved
 * leaves its view with the layout's text.
 */
package com.selvavan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Puntuaciones extends Activity {
	/**
	 * Indices 0 to 3 match puntTemporal, so the loop pairs each key with its view.
	 */
	private TextView[] tv= new TextView[4];
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String[] puntTemporal = new String [4];
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puntuaciones);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
	    adView = (AdView) this.findViewById(R.id.adViewPuntuaciones);
	    
	   adView.loadAd(new AdRequest());
		
		tv[0] = (TextView) findViewById(R.id.puntPresi);
		tv[1] = (TextView) findViewById(R.id.puntVicepre);
		tv[2] = (TextView) findViewById(R.id.puntViceculo);
		tv[3] = (TextView) findViewById(R.id.puntCulo);	  
		  
		  //Leemos de preferencias los resultados de cada puesto
		  SharedPreferences preferencias = getSharedPreferences("datos", Context.MODE_PRIVATE);
		  // null is the default, so a missing key can be told apart from a stored empty string.
		  puntTemporal[0] = preferencias.getString("presidente", null);
		  puntTemporal[1] = preferencias.getString("vicepresi", null);
		  puntTemporal[2] = preferencias.getString("viceculo", null);
		  puntTemporal[3] = preferencias.getString("culo", null);
		  
		  for(int i=0; i<tv.length; i++){
			  // Skipping null keeps the layout text rather than clearing it.
			  if(puntTemporal[i] != null)			  
				  tv[i].setText(puntTemporal[i]);
		  }
		   
	}
	@Override
	protected void onDestroy() {
	      super.onDestroy();
	      // The ad view is destroyed with the activity.
	      if (adView != null) {
	         adView.destroy();
	      }
	   }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// Nothing is added to the menu beyond what the superclass provides.
		super.onCreateContextMenu(menu, v, menuInfo);
		
		  
	}
	
	//Cuando se pulsa el boton atras
	public void volver(View v){
		// Closes the screen and returns to the previous activity.
		finish();
	}
}
