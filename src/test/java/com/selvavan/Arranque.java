package com.selvavan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//El arranque de la aplicacion: Robolectric hace de Android. Busca la actividad del lanzador en el
//manifiesto, la abre como lo haria el lanzador y escribe lo que muestra su pantalla.
//Fuera de las pruebas: se ejecuta por su nombre, mvn -q test -Dtest=Arranque
@RunWith(RobolectricTestRunner.class)
public class Arranque {
	@Test
	public void arrancar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, and the next line then throws.
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		// The launcher intent is passed so getIntent() sees what a real launch delivers.
		Activity menu = Robolectric.buildActivity(clase, lanzador).setup().get();
		
		System.out.println(app.getApplicationInfo().loadLabel(app.getPackageManager()) + " (" + clase.getSimpleName() + ")");
		ViewGroup pantalla = (ViewGroup)((ViewGroup)menu.findViewById(android.R.id.content)).getChildAt(0);
		for(int i=0;i<pantalla.getChildCount();i++)
			System.out.println("[" + ((Button)pantalla.getChildAt(i)).getText() + "]");
	}
}
