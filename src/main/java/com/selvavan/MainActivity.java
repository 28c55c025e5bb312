/*
 * Main menu: shows the activity_main layout in fixed portrait, and its click handlers open the
 * game, options or scores screen as new activities on top of this one.
 */
package com.selvavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * The View parameter fits the signature a layout's onClick attribute requires; it is never
	 * read.
	 */
	public void iniciarJuego(View v){
		startActivity(new Intent(this, ActivityJuegoPrincipal.class));
	}

	public void abrirOpciones(View v){
		startActivity(new Intent(this, Opciones.class));
	}

	public void verPuntuaciones(View v){
		startActivity(new Intent(this, Puntuaciones.class));
	}
}
