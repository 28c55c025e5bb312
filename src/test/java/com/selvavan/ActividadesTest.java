/*
 * Robolectric tests drive the app's activities (menu, game, options and scores) through their
 * views, then check both what is on screen and the game state held in `juego.juego` and in the
 * "datos" preferences. Every game test opens the activity through `abrirJuego`, and any test that
 * needs the player's turn waits in `esperarTurno`, which runs the main looper until the Pass
 * button turns on. Preferences are written before the activity is built, so its setup reads them.
 * Some tests then overwrite table or player state directly to reach a chosen case.
 */
package com.selvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

//Un caso por cada trabajo de la aplicacion, a traves de sus actividades
@RunWith(RobolectricTestRunner.class)
public class ActividadesTest {
	/**
	 * Maps hand slot i (0 to 9) to its ImageView, so `MANO[i]` should show `manoJugador().get(i)`.
	 */
	private static final int MANO[] = {R.id.mano1, R.id.mano2, R.id.mano3, R.id.mano4, R.id.mano5,
			R.id.mano6, R.id.mano7, R.id.mano8, R.id.mano9, R.id.mano10};

	/**
	 * Tests and activities share this one private store, and every value in it is a string, even
	 * positions and score counters.
	 */
	private static SharedPreferences datos() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("datos", Context.MODE_PRIVATE);
	}

	/**
	 * The field is written on the controller's unstarted instance, before `setup()` drives
	 * creation, so the lifecycle already sees 0.
	 */
	private static ActivityJuegoPrincipal abrirJuego() {
		ActivityController<ActivityJuegoPrincipal> control = Robolectric.buildActivity(ActivityJuegoPrincipal.class);
		control.get().TIME = 0;
		return control.setup().get();
	}

	//Deja jugar a las maquinas hasta que el jugador puede pasar
	private static void esperarTurno(ActivityJuegoPrincipal juego) throws InterruptedException {
		// Pass is enabled only while it is the player's turn, so that is the signal being waited
		// for.
		Button pasar = juego.findViewById(R.id.Pasar);
		// The deadline is ten seconds of wall time; if Pass is still off by then, the assertion
		// below fails the test.
		long fin = System.currentTimeMillis() + 10000;
		while (!pasar.isEnabled() && System.currentTimeMillis() < fin) {
			// Each pass sleeps a millisecond and then runs what the main looper has queued, so
			// work the game posts between turns can go ahead.
			Thread.sleep(1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(pasar.isEnabled());
	}

	private static View boton(Activity actividad, String texto) {
		ArrayList<View> vistas = new ArrayList<View>();
		// `findViewsWithText` matches text that contains `texto`, ignoring case, and the first
		// match is returned. With no match, `get(0)` throws.
		actividad.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
		return vistas.get(0);
	}

	private static int imagen(Activity actividad, String nombre) {
		// Returns 0 when no drawable has that name. Names are suit plus number, so a 5 of "oros"
		// gives "oros5".
		return actividad.getResources().getIdentifier(nombre, "drawable", actividad.getPackageName());
	}

	private static int imagenDe(ImageView vista) {
		// This is the resource id the view's drawable was built from, which can be compared with
		// `imagen`.
		return shadowOf(vista.getDrawable()).getCreatedFromResId();
	}

	private static String abierta(Activity actividad) {
		// Each call takes the next queued launch off the queue, so repeated calls see successive
		// launches. With none queued, the result is null and this line throws.
		return shadowOf(actividad).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void elMenuAbreJuegoOpcionesYPuntuaciones() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each click's launch is read before the next click, so the three checks cover three
		// separate intents in order.
		boton(menu, "Jugar").performClick();
		assertEquals(ActivityJuegoPrincipal.class.getName(), abierta(menu));
		boton(menu, "Opciones").performClick();
		assertEquals(Opciones.class.getName(), abierta(menu));
		boton(menu, "Puntuaciones").performClick();
		assertEquals(Puntuaciones.class.getName(), abierta(menu));
	}

	@Test
	public void repartoConLasPreferenciasYLaManoALaVista() {
		// `commit` writes synchronously, so the name and "facil" are stored before the game reads
		// them; the test expects "facil" to give a factor of 6.
		datos().edit().putString("nombre", "Ana").putString("dificultad", "facil").commit();
		ActivityJuegoPrincipal juego = abrirJuego();
		assertEquals("Ana", juego.juego.jugadores[0].nombre);
		assertEquals(6, juego.juego.facDificultad);
		for (Jugador jugador : juego.juego.jugadores)
			assertEquals(10, jugador.sizeMano());
		assertEquals(10, juego.juego.jugadores[0].cartasRestantes());
		// Each hand slot must show the drawable named after its card's suit and number.
		for (int i = 0; i < 10; i++) {
			Carta carta = juego.juego.manoJugador().get(i);
			assertEquals(imagen(juego, carta.getPalo() + carta.getNumero()), imagenDe((ImageView)juego.findViewById(MANO[i])));
		}
	}

	@Test
	public void tirarUnaJugadaValidaOInvalidaYPasar() throws InterruptedException {
		datos().edit().putString("nombre", "Ana").commit();
		ActivityJuegoPrincipal juego = abrirJuego();
		esperarTurno(juego);
		// Once the turn arrives, zeroing the last play's value and count gives a clear table, so
		// one card of any value can open it.
		juego.juego.numValorUltimo = 0; //mesa limpia
		juego.juego.numCartasUltimo = 0;
		Carta baja = juego.juego.manoJugador().get(0);
		String nombreBaja = baja.getPalo() + baja.getNumero();
		ImageView primera = juego.findViewById(R.id.mano1);
		View tirar = juego.findViewById(R.id.Tirar);

		// Selecting slots 1 and 10 makes a two-card play of different values, which is refused
		// with a toast and leaves all 10 cards in hand.
		primera.performClick();
		juego.findViewById(R.id.mano10).performClick(); //valores distintos
		tirar.performClick();
		assertEquals("Movimiento invalido", ShadowToast.getTextOfLatestToast());
		assertEquals(10, juego.juego.jugadores[0].cartasRestantes());

		// Clicking slot 10 again drops it from the selection, leaving only the first card, which
		// is a legal single on the clear table.
		juego.findViewById(R.id.mano10).performClick();
		tirar.performClick();
		// The played card appears in the first table slot, its hand slot loses its image, and the
		// count falls to 9.
		ImageView mesa = juego.findViewById(R.id.posJuego1);
		assertEquals(View.VISIBLE, mesa.getVisibility());
		assertEquals(imagen(juego, nombreBaja), imagenDe(mesa));
		assertNull(primera.getDrawable());
		assertEquals(9, juego.juego.jugadores[0].cartasRestantes());

		// The machines must play before Pass is enabled again; the toast reads "Pasa " plus the
		// player's name.
		esperarTurno(juego);
		juego.findViewById(R.id.Pasar).performClick();
		assertEquals("Pasa Ana", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lasMaquinasJueganYVuelveElTurno() throws InterruptedException {
		ActivityJuegoPrincipal juego = abrirJuego();
		esperarTurno(juego);
		// Index 0 is unused, because only the machines (players 1 to 3) are checked.
		int antes[] = new int[4];
		for (int i = 1; i < 4; i++)
			antes[i] = juego.juego.jugadores[i].cartasRestantes();
		Button pasar = juego.findViewById(R.id.Pasar);
		pasar.performClick();
		// Pass turns off at once when pressed, which is what the next `esperarTurno` waits to see
		// reversed.
		assertFalse(pasar.isEnabled());
		esperarTurno(juego);
		// Each machine either has fewer cards, or was shown passing or being skipped, in a toast
		// naming "maquina" plus its index.
		for (int i = 1; i < 4; i++)
			assertTrue(juego.juego.jugadores[i].cartasRestantes() < antes[i]
					|| ShadowToast.showedToast("Pasa maquina" + i) || ShadowToast.showedToast("Saltado maquina" + i));
	}

	@Test
	public void finDePartidaGuardaLosPuestos() throws InterruptedException {
		ActivityJuegoPrincipal juego = abrirJuego();
		Button tirar = juego.findViewById(R.id.Tirar);
		Button pasar = juego.findViewById(R.id.Pasar);
		esperarTurno(juego);
		// A player who always passes never empties the hand, so the loop runs until `jugRestantes`
		// is 0, with the player placed last.
		while (juego.juego.jugRestantes > 0) { //el jugador siempre pasa y queda el ultimo
			pasar.performClick();
			esperarTurno(juego);
		}
		// Each player's final position is stored as a string under "posJug" plus the player's
		// index; the player gets "1", and the "culo" counter, unset in a fresh store, becomes "1".
		for (int i = 0; i < 4; i++)
			assertEquals(String.valueOf(juego.juego.jugadores[i].puestoAnterior), datos().getString("posJug" + i, null));
		assertEquals("1", datos().getString("posJug0", null));
		assertEquals("1", datos().getString("culo", null));
		// The player's badge shows drawable "c", and the two buttons are relabelled to start a new
		// game or end.
		ImageView insignia = juego.findViewById(R.id.insigniaJug);
		assertEquals(View.VISIBLE, insignia.getVisibility());
		assertEquals(imagen(juego, "c"), imagenDe(insignia));
		assertEquals("Nuevo", tirar.getText().toString());
		assertEquals("Terminar", pasar.getText().toString());

		// "Terminar" finishes without launching anything; "Nuevo" then starts a fresh game
		// activity.
		pasar.performClick();
		assertTrue(juego.isFinishing());
		assertNull(shadowOf(juego).getNextStartedActivity());
		tirar.performClick();
		assertEquals(ActivityJuegoPrincipal.class.getName(), abierta(juego));
	}

	@Test
	public void laUltimaJugadaConSaltoCuentaUnaVez() throws InterruptedException {
		ActivityJuegoPrincipal juego = abrirJuego();
		esperarTurno(juego);
		Juego estado = juego.juego;
		estado.numValorUltimo = 0; //mesa limpia
		estado.numCartasUltimo = 0;
		// Machines 1 and 2 are given positions 4 and 3, leaving two players still in the game.
		estado.jugadores[1].puestoAnterior = 4; //ya han terminado las maquinas 1 y 2
		estado.jugadores[2].puestoAnterior = 3;
		estado.jugRestantes = 2;
		Carta baja = estado.manoJugador().get(0);
		// `removeCartaMano` works by slot and keeps the vector at ten entries, as the `set(9,
		// ...)` after it requires, so machine 3 ends up with one card.
		for (int k = 0; k < 9; k++) //a la maquina 3 le queda una carta igual a la que tira el jugador
			estado.jugadores[3].removeCartaMano(k);
		// That card has the same number as the player's lowest card; its suit and position are
		// arbitrary.
		estado.jugadores[3].getMano().set(9, new Carta(baja.getNumero(), "ninguno", 9));

		juego.findViewById(R.id.mano1).performClick();
		juego.findViewById(R.id.Tirar).performClick();
		esperarTurno(juego);
		// The extra sleep and looper run let any work left after the turn returns finish. Machine
		// 3 takes position 2, and "culo" must still be "1", not counted twice.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, estado.jugadores[3].puestoAnterior);
		assertEquals("1", datos().getString("culo", null));
	}

	@Test
	public void elCuloDaSusDosMejoresCartasAlPresidente() {
		// Stored positions make the player the previous culo (1) and player 2 the presidente (4),
		// so the game opens in the exchange step: Dar is shown and Tirar is hidden.
		datos().edit().putString("posJug0", "1").putString("posJug1", "2").putString("posJug2", "4")
				.putString("posJug3", "3").commit();
		ActivityJuegoPrincipal juego = abrirJuego();
		View dar = juego.findViewById(R.id.Dar);
		assertEquals(View.VISIBLE, dar.getVisibility());
		assertEquals(View.INVISIBLE, juego.findViewById(R.id.Tirar).getVisibility());
		Vector<Carta> mano = juego.juego.manoJugador();
		Vector<Carta> presidente = juego.juego.jugadores[2].getMano();
		// The hand is sorted lowest first, so slots 8 and 9 hold the player's best cards and the
		// presidente's slots 0 and 1 hold its worst.
		Carta mejores[] = {mano.get(8), mano.get(9)};
		Carta peores[] = {presidente.get(0), presidente.get(1)};

		// Choosing one card is refused with a toast, and the exchange step stays open.
		juego.findViewById(R.id.mano1).performClick();
		dar.performClick();
		assertEquals("Selecciona tus 2 mejores cartas", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, dar.getVisibility());

		// With slots 9 and 10 chosen, the two best cards and the presidente's two worst change
		// hands, Dar hides, and the player, as culo, leads.
		juego.findViewById(R.id.mano9).performClick();
		juego.findViewById(R.id.mano10).performClick();
		dar.performClick();
		for (int i = 0; i < 2; i++) {
			assertTrue(juego.juego.jugadores[2].getMano().contains(mejores[i]));
			assertTrue(juego.juego.manoJugador().contains(peores[i]));
		}
		assertEquals(View.INVISIBLE, dar.getVisibility());
		assertTrue(juego.findViewById(R.id.Tirar).isEnabled()); //empieza el culo
	}

	//La tecla atras entera, bajar y soltar, como la envia Android a la actividad
	private static void pulsarAtras(Activity actividad) {
		// Both halves of the key press are sent in order, so a handler acting on either the down
		// or the up event is reached.
		actividad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		actividad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void atrasPreguntaAntesDeTerminar() {
		ActivityJuegoPrincipal juego = abrirJuego();
		pulsarAtras(juego);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog and play goes on; after a second back press, the
		// positive button finishes the activity.
		assertEquals("¿Desea terminar el juego?", shadowOf(dialogo).getMessage());
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(juego.isFinishing()); //Cancelar deja seguir la partida

		pulsarAtras(juego);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(juego.isFinishing());
	}

	@Test
	public void opcionesGuardanNombreYDificultad() {
		// The name field is prefilled from preferences when the screen opens.
		datos().edit().putString("nombre", "Ana").commit();
		Opciones opciones = Robolectric.buildActivity(Opciones.class).setup().get();
		EditText nombre = opciones.findViewById(R.id.nombreJug);
		assertEquals("Ana", nombre.getText().toString());

		Button facil = opciones.findViewById(R.id.facilbutton);
		// Each difficulty button stores its value at once. The chosen button gets the darker
		// background, and choosing the other restores the first.
		facil.performClick();
		assertEquals("facil", datos().getString("dificultad", null));
		assertEquals(imagen(opciones, "botonazuloscu"), shadowOf(facil.getBackground()).getCreatedFromResId());
		opciones.findViewById(R.id.dificilbutton).performClick();
		assertEquals("dificil", datos().getString("dificultad", null));
		assertEquals(imagen(opciones, "botonazul"), shadowOf(facil.getBackground()).getCreatedFromResId());

		// The edited name is saved only when "Atrás" is pressed, which also closes the screen.
		nombre.setText("Luis");
		boton(opciones, "Atrás").performClick();
		assertEquals("Luis", datos().getString("nombre", null));
		assertTrue(opciones.isFinishing());
	}

	@Test
	public void puntuacionesMuestranCadaPuesto() {
		// Each rank counter is read as a string and shown unchanged in its own TextView.
		datos().edit().putString("presidente", "3").putString("vicepresi", "2").putString("viceculo", "7")
				.putString("culo", "5").commit();
		Puntuaciones puntuaciones = Robolectric.buildActivity(Puntuaciones.class).setup().get();
		int vistas[] = {R.id.puntPresi, R.id.puntVicepre, R.id.puntViceculo, R.id.puntCulo};
		String valores[] = {"3", "2", "7", "5"};
		for (int i = 0; i < 4; i++)
			assertEquals(valores[i], ((TextView)puntuaciones.findViewById(vistas[i])).getText().toString());
		boton(puntuaciones, "Atrás").performClick();
		assertTrue(puntuaciones.isFinishing());
	}
}
