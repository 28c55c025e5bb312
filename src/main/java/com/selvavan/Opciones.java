/*
 * Options screen that loads a banner ad, fills the name field from the private "datos"
 * preferences, and stores the chosen difficulty and player name there. The stored "facil" string
 * is the one Juego tests for the easier factor, and any other value gives the harder one. Each
 * handler commits straight away through a single editor created in onCreate.
 */
package com.selvavan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Opciones extends Activity {
	Button botonDificil;
	Button botonFacil;
	SharedPreferences preferencias;
	SharedPreferences.Editor editor;
	EditText nombreJug;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opciones);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	    adView = (AdView) this.findViewById(R.id.adViewOpciones);
	    
	   adView.loadAd(new AdRequest());
		nombreJug = (EditText) findViewById(R.id.nombreJug);
		botonFacil = (Button) findViewById(R.id.facilbutton);
		botonDificil = (Button) findViewById(R.id.dificilbutton);
		
		preferencias = getSharedPreferences("datos", Context.MODE_PRIVATE);
		// Every handler uses this editor, so the handlers depend on onCreate having run.
		editor = preferencias.edit();
		
		// "Jug1" is shown when no name has been saved yet.
		String nomJug = preferencias.getString("nombre", "Jug1");
		nombreJug.setText(nomJug);
	}
	
	@Override
	protected void onDestroy() {
	      super.onDestroy();
	      // The ad view is released with the activity.
	      if (adView != null) {
	         adView.destroy();
	      }
	   }
	      
	//Cuando se seleccione un boton
	public void seleccionarDificil(View v){
		// The drawable is looked up by name at runtime. The chosen button gets its "oscu" image
		// and the other button reverts to its plain one.
		int ref_imagenes = getResources().getIdentifier("drawable/botonrojooscu", null, getPackageName());
		botonDificil.setBackgroundResource(ref_imagenes);
		ref_imagenes = getResources().getIdentifier("drawable/botonazul", null, getPackageName());
		botonFacil.setBackgroundResource(ref_imagenes);
		// A difficulty choice is committed immediately, so it persists even if the screen is left
		// without guardarOpciones.
		editor.putString("dificultad", "dificil");
		editor.commit();
	}
	
	public void seleccionarFacil(View v){
		int ref_imagenes = getResources().getIdentifier("drawable/botonazuloscu", null, getPackageName());
		botonFacil.setBackgroundResource(ref_imagenes);
		ref_imagenes = getResources().getIdentifier("drawable/botonrojo", null, getPackageName());
		botonDificil.setBackgroundResource(ref_imagenes);
		editor.putString("dificultad", "facil");
		editor.commit();
	}
	
	//Cuando se pulsa el boton atras
	public void guardarOpciones(View v){
		// The name is stored exactly as typed, including an empty string.
		editor.putString("nombre", nombreJug.getText().toString());
		editor.commit();
		
		finish();
	}
}
