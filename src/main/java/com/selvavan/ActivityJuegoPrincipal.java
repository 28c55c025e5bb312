/*
 * Runs one round of a four-seat card game on screen: the human player is seat 0, and the automatic
 * players are seats 1 (right), 2 (top) and 3 (left). onCreate reads the player name, difficulty
 * and the previous round's positions from the "datos" preferences, builds a Juego and draws the
 * human's hand. When earlier positions are stored, play waits for darCartas to make the card
 * exchange; otherwise it starts at once. Each human play or pass is followed by jugadaMaquinas,
 * which posts mov1, mov2 and mov3 to the main thread, TIME milliseconds apart. mov3 then either
 * hands the turn back or passes for the human. All of these steps share state in juego (numPasos,
 * flagSalto, jugRestantes) and in jugada/cartasSelec.
 */
package com.selvavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Vector;

public class ActivityJuegoPrincipal extends Activity {
/**
 * Delay in milliseconds before each automatic move. tirarCartas lowers it to 1000 once the human
 * has finished.
 */
public int TIME=2500;

/**
 * The activity is constructed on the main thread, so this Handler runs posted Runnables there.
 * That lets worker threads sleep and then hand the view updates back to the UI thread.
 */
final Handler manejador = new Handler();
public Juego juego;
//Vectores donde almacenaremos las cartas seleccionadas de la mano del jugador
//y las jugadas de las maquinas para colocarlas en mesa
public Vector<Carta> jugada=new Vector<Carta>(4);
/**
 * Holds the last play returned by juego.jugadaAutomatica for the seat whose turn is running.
 */
public Vector<Carta> jugadaMaquina=new Vector<Carta>(4);


/**
 * Kept equal to jugada.size() by seleccionarCarta, capped at 4, and reset to 0 by limpiarJugada.
 */
public int cartasSelec=0; //numero de cartas seleccionadas
/**
 * Positions read from the "posJug<i>" preferences. almacenarDatos maps 4 to "presidente", 3 to
 * "vicepresi", 2 to "viceculo" and 1 to "culo".
 */
public int posJugAnterior[]=new int[Juego.NUMJUG]; //Vector que almacenara los puestos del juego anterior
/**
 * The seat whose stored position is 1, or -1 when nothing is stored. It is passed to
 * juego.quienEmpieza.
 */
public int empieza=-1; //Variable para determinar quien empieza la partida nueva

/**
 * Hand slots for each seat, indexed by Carta.getPosicion(). onCreate fills indices 0 to 9 of each
 * array.
 */
private ImageView manoGrafica[] = new ImageView[Baraja.MANO];
private ImageView derGrafica[] = new ImageView[Baraja.MANO];
private ImageView arribaGrafica[] = new ImageView[Baraja.MANO];
private ImageView izqGrafica[] = new ImageView[Baraja.MANO];
/**
 * Table slots. A slot's enabled flag marks it as occupied, which ponerCartasEnMesa uses to find
 * the next free one.
 */
private ImageView zonaJuego[]=new ImageView[Juego.POSJUEGO];
/**
 * One badge per seat. Its selected flag records that the badge is already placed, so callers check
 * isSelected() before calling ponerInsignia.
 */
private ImageView insignia[]=new ImageView[Juego.NUMJUG];

private RelativeLayout der;
private RelativeLayout arriba;
private RelativeLayout izq;

private Button tirar;
private Button pasar;
private Button dar;

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The Back key asks for confirmation instead of closing at once. Returning true consumes the
	// event, so only "Confirmar" calls finish(), and "Cancelar" just closes the non-cancelable
	// dialog.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		AlertDialog.Builder dialogo1 = new AlertDialog.Builder(ActivityJuegoPrincipal.this);
		dialogo1.setTitle("Advertencia");
		dialogo1.setMessage("¿Desea terminar el juego?");
		dialogo1.setCancelable(false);
		dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogo1, int id) {
				finish();
				}
			});
		dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogo1, int id) {
				}
			});
		dialogo1.show();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}
@Override
protected void onCreate(Bundle savedInstanceState) {
	
	String nomJug;
	String dificultad;
	String datosPartidaAnterior[]=new String[Juego.NUMJUG];
	int ref_imagenes[]=new int[Baraja.MANO];
	
	// Locks portrait orientation before the layout is inflated, so the fixed seat layout is the
	// only one used.
	this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	System.gc();
	super.onCreate(savedInstanceState);
	setContentView(R.layout.interfaz_principal);
	
	// Uses the same preference file that almacenarDatos writes, with "Jug1" and "dificil" as
	// defaults when nothing is saved.
	SharedPreferences prefe=getSharedPreferences("datos",Context.MODE_PRIVATE);
	nomJug=prefe.getString("nombre", "Jug1");
	dificultad=prefe.getString("dificultad", "dificil");
	
	// The Juego has to exist before the hand images are resolved below, because they read
	// juego.manoJugador().
	juego=new Juego(nomJug,dificultad);
	
	manoGrafica[0]=(ImageView)this.findViewById(R.id.mano1);
	manoGrafica[1]=(ImageView)this.findViewById(R.id.mano2);
	manoGrafica[2]=(ImageView)this.findViewById(R.id.mano3);
	manoGrafica[3]=(ImageView)this.findViewById(R.id.mano4);
	manoGrafica[4]=(ImageView)this.findViewById(R.id.mano5);
	manoGrafica[5]=(ImageView)this.findViewById(R.id.mano6);
	manoGrafica[6]=(ImageView)this.findViewById(R.id.mano7);
	manoGrafica[7]=(ImageView)this.findViewById(R.id.mano8);
	manoGrafica[8]=(ImageView)this.findViewById(R.id.mano9);
	manoGrafica[9]=(ImageView)this.findViewById(R.id.mano10);
	
	//INICIALIZAMOS CADA ELEMENTO DE LAYOUT DERECHO
	der=(RelativeLayout)this.findViewById(R.id.der);
	derGrafica[0]=(ImageView)this.findViewById(R.id.der1);
	derGrafica[1]=(ImageView)this.findViewById(R.id.der2);
	derGrafica[2]=(ImageView)this.findViewById(R.id.der3);
	derGrafica[3]=(ImageView)this.findViewById(R.id.der4);
	derGrafica[4]=(ImageView)this.findViewById(R.id.der5);
	derGrafica[5]=(ImageView)this.findViewById(R.id.der6);
	derGrafica[6]=(ImageView)this.findViewById(R.id.der7);
	derGrafica[7]=(ImageView)this.findViewById(R.id.der8);
	derGrafica[8]=(ImageView)this.findViewById(R.id.der9);
	derGrafica[9]=(ImageView)this.findViewById(R.id.der10);
	
	//INICIALIZAMOS CADA ELEMENTO DE LAYOUT DE ARRIBA
	arriba=(RelativeLayout)this.findViewById(R.id.arriba);
	arribaGrafica[0]=(ImageView)this.findViewById(R.id.arriba1);
	arribaGrafica[1]=(ImageView)this.findViewById(R.id.arriba2);
	arribaGrafica[2]=(ImageView)this.findViewById(R.id.arriba3);
	arribaGrafica[3]=(ImageView)this.findViewById(R.id.arriba4);
	arribaGrafica[4]=(ImageView)this.findViewById(R.id.arriba5);
	arribaGrafica[5]=(ImageView)this.findViewById(R.id.arriba6);
	arribaGrafica[6]=(ImageView)this.findViewById(R.id.arriba7);
	arribaGrafica[7]=(ImageView)this.findViewById(R.id.arriba8);
	arribaGrafica[8]=(ImageView)this.findViewById(R.id.arriba9);
	arribaGrafica[9]=(ImageView)this.findViewById(R.id.arriba10);
	
	//INICIALIZAMOS CADA ELEMENTO DE LAYOUT DE LA IZQUIERDA
	izq=(RelativeLayout)this.findViewById(R.id.izq);
	izqGrafica[0]=(ImageView)this.findViewById(R.id.izq1);
	izqGrafica[1]=(ImageView)this.findViewById(R.id.izq2);
	izqGrafica[2]=(ImageView)this.findViewById(R.id.izq3);
	izqGrafica[3]=(ImageView)this.findViewById(R.id.izq4);
	izqGrafica[4]=(ImageView)this.findViewById(R.id.izq5);
	izqGrafica[5]=(ImageView)this.findViewById(R.id.izq6);
	izqGrafica[6]=(ImageView)this.findViewById(R.id.izq7);
	izqGrafica[7]=(ImageView)this.findViewById(R.id.izq8);
	izqGrafica[8]=(ImageView)this.findViewById(R.id.izq9);
	izqGrafica[9]=(ImageView)this.findViewById(R.id.izq10);
	
	//INICIALIZAMOS LA ZONA DE JUEGO
	zonaJuego[0]=(ImageView)this.findViewById(R.id.posJuego1);
	zonaJuego[1]=(ImageView)this.findViewById(R.id.posJuego2);
	zonaJuego[2]=(ImageView)this.findViewById(R.id.posJuego3);
	zonaJuego[3]=(ImageView)this.findViewById(R.id.posJuego4);
	//INICIALIZAMOS LAS INSIGNIAS
	insignia[0]=(ImageView)this.findViewById(R.id.insigniaJug);
	insignia[1]=(ImageView)this.findViewById(R.id.insigniaDer);
	insignia[2]=(ImageView)this.findViewById(R.id.insigniaArriba);
	insignia[3]=(ImageView)this.findViewById(R.id.insigniaIzq);
	
	
	tirar=(Button)findViewById(R.id.Tirar);
	dar=(Button)findViewById(R.id.Dar);
	pasar=(Button)findViewById(R.id.Pasar);
	
	//REPARTIMOS LAS CARTAS DE LA MANO DEL JUGADOR
	for(int i=0;i<Baraja.MANO;i++){
		// The drawable name is the card's palo followed by its numero. getIdentifier returns 0
		// when no resource has that name.
		ref_imagenes[i]=getResources().getIdentifier("drawable/" + juego.manoJugador().get(i).getPalo() + juego.manoJugador().get(i).getNumero().toString(),
				null, getPackageName());
		manoGrafica[i].setImageResource(ref_imagenes[i]);
	}
	
	
	//INICIALIZAMOS LAS INSIGNIAS
	for(int i=0;i<Juego.NUMJUG;i++)
		insignia[i].setSelected(false);
	//INICIALIZAMOS LA ZONA DE JUEGO
	limpiarZonaJuego();
	
	// For each seat it reads "posJug0".."posJug3". If any stored value is 1, that seat becomes
	// empieza. Integer.valueOf throws on a stored string that is not a number.
	for(int i=0;i<Juego.NUMJUG;i++){
		datosPartidaAnterior[i]=prefe.getString("posJug"+String.valueOf(i), null);
		if(datosPartidaAnterior[i]!=null){
			posJugAnterior[i]=Integer.valueOf(datosPartidaAnterior[i]);
			if(posJugAnterior[i]==1) empieza=i;
			}	
		}
		
	//empieza partida
	if(datosPartidaAnterior[0]==null)
		empezarJuego();
	else{
		// A previous round exists, so Tirar and Pasar are hidden and the round only starts after
		// darCartas accepts an exchange.
		tirar.setVisibility(View.INVISIBLE);
		pasar.setVisibility(View.INVISIBLE);
		}
	}

@Override
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);
}

/**
 * Click handler for Dar. The required selection depends on the human's previous position, and the
 * exchange goes to the seat with the mirrored position: 4 gives two cards to position 1, 3 gives
 * one to 2, 2 gives one to 3, and 1 gives two to 4. After juego.cambiaCartas the hand images are
 * redrawn from manoJugador.
 */
public void darCartas(View v){
	int ref_imagenes[]=new int[Baraja.MANO];
	boolean empezarJuego=false;
	
	// Previous position 4 accepts any two selected cards. empezarJuego is flagged once the count
	// is right, whether or not a seat with position 1 was found.
	if(posJugAnterior[0]==4){
		if(jugada.size()==2){
			for(int j=0;j<Juego.NUMJUG;j++){
				if(posJugAnterior[j]==1){
					juego.cambiaCartas(0,j, 4,jugada);
				for(int i=0;i<Baraja.MANO;i++){
					ref_imagenes[i]=getResources().getIdentifier("drawable/" + juego.manoJugador().get(i).getPalo() + juego.manoJugador().get(i).getNumero().toString(),
							null, getPackageName());
					manoGrafica[i].setImageResource(ref_imagenes[i]);
					}
				}
			}
			empezarJuego=true;
		}
		else{
			Toast toast = Toast.makeText(getApplicationContext(),"Selecciona 2 cartas a dar", Toast.LENGTH_SHORT);
			toast.show();
			}
	}
		else if(posJugAnterior[0]==3){
			// Previous position 3 accepts any single card, and it goes to the seat whose stored
			// position is 2.
			if(jugada.size()==1){
				for(int j=0;j<Juego.NUMJUG;j++){
					if(posJugAnterior[j]==2){
						juego.cambiaCartas(0,j, 3,jugada);
						for(int i=0;i<Baraja.MANO;i++){
							ref_imagenes[i]=getResources().getIdentifier("drawable/" + juego.manoJugador().get(i).getPalo() + juego.manoJugador().get(i).getNumero().toString(),
									null, getPackageName());
							manoGrafica[i].setImageResource(ref_imagenes[i]);
							}
						}
					}
				empezarJuego=true;
			}
			else{
				Toast toast = Toast.makeText(getApplicationContext(),"Selecciona 1 carta a dar", Toast.LENGTH_SHORT);
				toast.show();
			}		
		}
			else if(posJugAnterior[0]==2){
				// Previous position 2 accepts only the card in hand slot 9, which the toast calls
				// the best card. Example: selecting the card shown in mano10 gives
				// getPosicion()==9 and passes; selecting mano3 (position 2) shows the toast
				// instead.
				if(jugada.size()==1 && jugada.get(0).getPosicion()==9){
					for(int j=0;j<Juego.NUMJUG;j++){
						if(posJugAnterior[j]==3){
							juego.cambiaCartas(0,j, 2,jugada);
							for(int i=0;i<Baraja.MANO;i++){
								ref_imagenes[i]=getResources().getIdentifier("drawable/" + juego.manoJugador().get(i).getPalo() + juego.manoJugador().get(i).getNumero().toString(),
										null, getPackageName());
								manoGrafica[i].setImageResource(ref_imagenes[i]);
							}
						}
					}
					empezarJuego=true;
				}
				else{
					Toast toast = Toast.makeText(getApplicationContext(),"Selecciona tu mejor carta", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
				else if(posJugAnterior[0]==1){
					// Previous position 1 requires exactly the cards in slots 9 and 8, in either
					// selection order.
					if(jugada.size()==2 && ((jugada.get(0).getPosicion()==9 && jugada.get(1).getPosicion()==8) || (jugada.get(1).getPosicion()==9 && jugada.get(0).getPosicion()==8))){
						for(int j=0;j<Juego.NUMJUG;j++){
							if(posJugAnterior[j]==4){
								juego.cambiaCartas(0,j, 1,jugada);
								for(int i=0;i<Baraja.MANO;i++){
									ref_imagenes[i]=getResources().getIdentifier("drawable/" + juego.manoJugador().get(i).getPalo() + juego.manoJugador().get(i).getNumero().toString(),
											null, getPackageName());
									manoGrafica[i].setImageResource(ref_imagenes[i]);
							}
						}
					}
					empezarJuego=true;
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),"Selecciona tus 2 mejores cartas", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		// The selection is cleared on every path, including a rejected one, so after a toast the
		// user must pick the cards again.
		limpiarJugada();
		if(empezarJuego)
			empezarJuego();
	}

	/**
	 * Shows Tirar/Pasar and hides Dar, but keeps both buttons disabled until it is the human's
	 * turn.
	 */
	protected void empezarJuego() {
		tirar.setVisibility(View.VISIBLE);
		pasar.setVisibility(View.VISIBLE);
		dar.setVisibility(View.INVISIBLE);
		
		tirar.setEnabled(false);
		pasar.setEnabled(false);
		
		
		// juego.quienEmpieza(empieza) gives the starting seat. Seat 1 runs the full mov1..mov3
		// cycle; seat 2 starts at mov2 and seat 3 at mov3, so each machine in the cycle plays once
		// before the human. Any other value lets the human start.
		if(juego.quienEmpieza(empieza)==1){ //Juega el jug 1
			der.setBackgroundColor(Color.BLUE);
			jugadaMaquinas();
			}
		else if(juego.quienEmpieza(empieza)==2){ //Juega jug 2
			// The sleeps run on a worker thread so the UI stays responsive. The moves are posted
			// to manejador because they change views.
			Thread t = new Thread(){
				public void run(){
					try
					{
						Thread.sleep(TIME);
					}
					catch (Exception e){ e.printStackTrace(); }
					manejador.post(mov2);
					
					try
					{
						Thread.sleep(TIME);
					}
					catch (Exception e){ e.printStackTrace(); }
					manejador.post(mov3);
				}
			};
			t.start();
			}
		else if(juego.quienEmpieza(empieza)==3){ //Juega jug 3
			Thread t = new Thread(){
				public void run(){
					try
					{
						Thread.sleep(TIME);
					}
					catch (Exception e){ e.printStackTrace(); }
					manejador.post(mov3);
				}
			};
			t.start();
			}
		else{ //Juega el jugador
				tirar.setEnabled(true);
				pasar.setEnabled(true);
			}	
	}
	
/**
 * Turn of the right-hand seat. It plays only when no skip is pending (flagSalto==0) and seat 1 has
 * not finished (comprobarVictoria(1)==-1). Otherwise the turn counts as a pass.
 */
final Runnable mov1=new Runnable() {  //Const. jugador maquina derecha
	@Override
	public void run() {
		// The human's buttons stay disabled while the automatic cycle runs.
		tirar.setEnabled(false);
		pasar.setEnabled(false);
		if(juego.flagSalto==0 && juego.comprobarVictoria(1)==-1){
			jugadaMaquina=juego.jugadaAutomatica(1);
			// An empty automatic play is a pass. A non-empty one goes to the table, which resets
			// numPasos to 0, and is removed from the seat's hand. If that emptied the hand, the
			// badge is placed.
			if(jugadaMaquina.size()>0){
				ponerCartasEnMesa(jugadaMaquina);
				quitarCartasMano(1,jugadaMaquina);
				if(juego.comprobarVictoria(1)!=-1 && !insignia[1].isSelected())
					ponerInsignia(1);
			} else{
				juego.numPasos++;
				Toast toast1 = Toast.makeText(getApplicationContext(),"Pasa maquina1", Toast.LENGTH_SHORT);
				toast1.show();
			}
		}
		else {
			// A pending skip is consumed here by resetting flagSalto, but only for a seat still
			// playing. A finished seat just counts as a pass and gets its badge if it lacks one.
			juego.numPasos++;
			if(juego.comprobarVictoria(1)== -1){
				juego.flagSalto=0;
				Toast toast1 = Toast.makeText(getApplicationContext(),"Saltado maquina1", Toast.LENGTH_SHORT);
				toast1.show();
				}
			else if(!insignia[1].isSelected())
				ponerInsignia(1);
		}
		// Three passes in a row since the last play clear the table, and juego.reseteaJugada
		// starts a fresh trick. Example: the human plays (numPasos 0) and seats 1, 2 and 3 pass,
		// so the count reaches 3 in mov3.
		if(juego.numPasos==3){
			limpiarZonaJuego();
			juego.reseteaJugada();
			}
		
		// Highlights the next seat only if it is still playing, then removes this seat's
		// highlight.
		if(juego.comprobarVictoria(2)==-1) arriba.setBackgroundColor(Color.BLUE);
		der.setBackgroundColor(Color.TRANSPARENT);
		}
	};
	
/**
 * Same turn logic as mov1, for the top seat, handing the highlight on to the left seat.
 */
final Runnable mov2=new Runnable() { //Const. jugador maquina superior
	@Override
	public void run() {
		if(juego.flagSalto==0 && juego.comprobarVictoria(2)==-1){
			jugadaMaquina=juego.jugadaAutomatica(2);
			if(jugadaMaquina.size()>0){
				ponerCartasEnMesa(jugadaMaquina);
				quitarCartasMano(2,jugadaMaquina);
				if(juego.comprobarVictoria(2)!=-1 && !insignia[2].isSelected())
					ponerInsignia(2);
			} else{
				juego.numPasos++;
				Toast toast2 = Toast.makeText(getApplicationContext(),"Pasa maquina2", Toast.LENGTH_SHORT);
				toast2.show();
			}	
		}
		else {
				juego.numPasos++;
				if(juego.comprobarVictoria(2)== -1){
					juego.flagSalto=0;
					Toast toast2 = Toast.makeText(getApplicationContext(),"Saltado maquina2", Toast.LENGTH_SHORT);
					toast2.show();
				}
				else if(!insignia[2].isSelected())
					ponerInsignia(2);
		}
		if(juego.numPasos==3){
			limpiarZonaJuego();
			juego.reseteaJugada();
			}
		
		if(juego.comprobarVictoria(3)==-1) izq.setBackgroundColor(Color.BLUE);
		arriba.setBackgroundColor(Color.TRANSPARENT);
	}
	};
	
	
/**
 * Same turn logic as mov1, for the left seat. Afterwards it decides whether the human plays, is
 * passed automatically, or whether the round has ended.
 */
final Runnable mov3=new Runnable() { //Const. jugador maquina izquierda
	@Override
	public void run() {
		// Records that the human's skip was handled, because jugNoJuega resets flagSalto before
		// the check below runs.
		boolean salto=false;
		if(juego.flagSalto==0 && juego.comprobarVictoria(3)==-1){
			jugadaMaquina=juego.jugadaAutomatica(3);
			if(jugadaMaquina.size()>0){
				ponerCartasEnMesa(jugadaMaquina);
				quitarCartasMano(3,jugadaMaquina);
				if(juego.comprobarVictoria(3)!=-1 && !insignia[3].isSelected())
					ponerInsignia(3);
			} else{
				juego.numPasos++;
				Toast toast3 = Toast.makeText(getApplicationContext(),"Pasa maquina3", Toast.LENGTH_SHORT);
				toast3.show();
			}
		}
		else {
				juego.numPasos++;
				if(juego.comprobarVictoria(3)== -1){
					juego.flagSalto=0;
					Toast toast3 = Toast.makeText(getApplicationContext(),"Saltado maquina3", Toast.LENGTH_SHORT);
					toast3.show();
				}
				else if(!insignia[3].isSelected())
					ponerInsignia(3);
		}
		if(juego.numPasos==3){
			limpiarZonaJuego();
			juego.reseteaJugada();
			}
		
		izq.setBackgroundColor(Color.TRANSPARENT);
		// If the human has finished or a skip is pending for them, and players remain, jugNoJuega
		// passes for them and starts another automatic cycle without enabling the buttons.
		if((juego.comprobarVictoria(0)!=-1 || juego.flagSalto==1) && juego.jugRestantes!=0){
			if(juego.flagSalto==1)
				salto=true;
			jugNoJuega();
			}
		//CUANDO FINALICEN LOS JUGADORES, GUARDAMOS EN PREFERENCIAS
		//ACTUALIZAMOS LAS INSIGNIAS
		if(juego.jugRestantes==0){
			if(!insignia[0].isSelected())
				ponerInsignia(0);
			// Once no players remain, the final positions are saved and the two buttons are
			// relabelled "Nuevo" and "Terminar". tirarCartas and pasarTurno check jugRestantes==0
			// and then restart or close instead.
			almacenarDatos();
			tirar.setText("Nuevo");
			pasar.setText("Terminar");
		
			tirar.setEnabled(true);	
			pasar.setEnabled(true);
			}
		
		// It is the human's turn. Pasar is always enabled here, but Tirar stays disabled while the
		// last played value equals Carta.VALORMAX.
		if(!salto && juego.comprobarVictoria(0)==-1){
			if(juego.numValorUltimo != Carta.VALORMAX)
				tirar.setEnabled(true);
			pasar.setEnabled(true);
			}
		}
	};

/**
 * Runs one full automatic cycle in seat order 1, 2, 3 from a worker thread. Example: with TIME
 * 2500, mov1 is posted after about 2.5 s, mov2 after 5 s and mov3 after 7.5 s. The Handler runs
 * them in that order on the main thread.
 */
protected synchronized void jugadaMaquinas() {
	Thread t = new Thread(){
		public void run(){
			try
			{
				Thread.sleep(TIME);
			}
			catch (Exception e){ e.printStackTrace(); }
			manejador.post(mov1);
			
			try
			{
				Thread.sleep(TIME);
			}
			catch (Exception e){ e.printStackTrace(); }
			manejador.post(mov2);
			
			try
			{
				Thread.sleep(TIME);
			}
			catch (Exception e){ e.printStackTrace(); }
			manejador.post(mov3);
		}
	};
	t.start();
}

//Almacenaremos en preferencias los puestos de cada jugador
public void almacenarDatos() {
	String temporal;
	int valorAntiguo;
	// Saves every seat's puestoAnterior as "posJug0".."posJug3", which the next onCreate reads
	// back. It then adds one to the counter named after the human's position, creating it at 1
	// when missing. Example: "vicepresi" stored as "2" with the human in position 3 becomes "3".
	SharedPreferences preferencias=getSharedPreferences("datos",Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = preferencias.edit();
	
	for(int i=0;i<Juego.NUMJUG;i++)
		editor.putString("posJug"+String.valueOf(i), String.valueOf(juego.jugadores[i].puestoAnterior));
	
	//Según el puesto se añade o crea en el contador correspondiente
	if (juego.jugadores[0].puestoAnterior==4){
		temporal=preferencias.getString("presidente",null);
		if(temporal==null) editor.putString("presidente",String.valueOf(1));
		else{
			valorAntiguo=Integer.valueOf(temporal);
			editor.putString("presidente",String.valueOf(valorAntiguo+1));
			}
	}else if(juego.jugadores[0].puestoAnterior==3){
		temporal=preferencias.getString("vicepresi",null);
		if(temporal==null) editor.putString("vicepresi",String.valueOf(1));
		else{
			valorAntiguo=Integer.valueOf(temporal);
			editor.putString("vicepresi",String.valueOf(valorAntiguo+1));
			}
	}else if(juego.jugadores[0].puestoAnterior==2){
		temporal=preferencias.getString("viceculo",null);
		if(temporal==null) editor.putString("viceculo",String.valueOf(1));
		else{
			valorAntiguo=Integer.valueOf(temporal);
			editor.putString("viceculo",String.valueOf(valorAntiguo+1));
			}
	}else if(juego.jugadores[0].puestoAnterior==1){
		temporal=preferencias.getString("culo",null);
		if(temporal==null) editor.putString("culo",String.valueOf(1));
		else{
			valorAntiguo=Integer.valueOf(temporal);
			editor.putString("culo",String.valueOf(valorAntiguo+1));
			}
	}

	// commit writes synchronously before returning, so a new activity started right after the
	// round sees the values.
	editor.commit();
}
//Recorremos la zona de juego y lo dejamos vacío para la nueva jugada
public void limpiarZonaJuego(){
	// Hides and disables every table slot. Disabling marks the slots as free for
	// ponerCartasEnMesa.
	for(int i=0;i<Juego.POSJUEGO;i++){
		zonaJuego[i].setVisibility(View.INVISIBLE);
		zonaJuego[i].setEnabled(false);
		}
}

//Imagen para las insignias según el jugador
public void ponerInsignia(int jug) {
	// Chooses the drawable "p", "vp" or "vc" for positions 4, 3 and 2, and "c" for any other
	// value. Setting selected afterwards stops callers from placing the badge twice.
	int insig;
	
	if(juego.jugadores[jug].puestoAnterior==4)
		insig=getResources().getIdentifier("drawable/p", null, getPackageName());
	else if(juego.jugadores[jug].puestoAnterior==3)
		insig=getResources().getIdentifier("drawable/vp", null, getPackageName());
	else if(juego.jugadores[jug].puestoAnterior==2)
		insig=getResources().getIdentifier("drawable/vc", null, getPackageName());
	else
		insig=getResources().getIdentifier("drawable/c", null, getPackageName());
	
	insignia[jug].setVisibility(View.VISIBLE);
	insignia[jug].setImageResource(insig);
	insignia[jug].setSelected(true);
	}

//Se llama al evento clicar la carta
public void seleccionarCarta(View V) {
	
	// Click handler for the human's hand slots. Each case toggles the red highlight and adds or
	// removes the card in that slot from jugada, never allowing more than four selected. A slot
	// disabled by quitarCartasMano no longer delivers clicks.
	switch(V.getId()){
		
	// Unlike the other cases, the deselect branch for slot 10 also requires cartasSelec>0.
	// Otherwise the click falls through to the select branch.
	case R.id.mano10: 	if(manoGrafica[9].isSelected() && cartasSelec>0){
							manoGrafica[9].setSelected(false);
							manoGrafica[9].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(9));
							cartasSelec--;
						}else if(cartasSelec<4){
							manoGrafica[9].setSelected(true);
							manoGrafica[9].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(9));
							cartasSelec++;
							}
						break;
						
	case R.id.mano1: 	//Si la carta ya está seleccionada la desmarcamos; si no, la marcamos
						//y la guardamos en el vector de la jugada
						if(manoGrafica[0].isSelected()){
							manoGrafica[0].setSelected(false);
							manoGrafica[0].setBackgroundColor(Color.TRANSPARENT);
							// Vector.remove(Object) removes the first element equal to this card,
							// so the selection order of the other cards is kept.
							jugada.remove(juego.manoJugador().get(0));
							cartasSelec--;
							}else if(cartasSelec<4){
							manoGrafica[0].setSelected(true);
							manoGrafica[0].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(0));
							cartasSelec++;
							}
						break;
	case R.id.mano2: 	if(manoGrafica[1].isSelected()){
							manoGrafica[1].setSelected(false);
							manoGrafica[1].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(1));
							cartasSelec--;
							}else if(cartasSelec<4){
							manoGrafica[1].setSelected(true);
							manoGrafica[1].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(1));
							cartasSelec++;
							}
						break;
						
	case R.id.mano3: 	if(manoGrafica[2].isSelected()){
							manoGrafica[2].setSelected(false);
							manoGrafica[2].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(2));	
							cartasSelec--;
							}else if(cartasSelec<4){
							manoGrafica[2].setSelected(true);
							manoGrafica[2].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(2));
							cartasSelec++;
							}
						break;
						
	case R.id.mano4: 	if(manoGrafica[3].isSelected()){
							manoGrafica[3].setSelected(false);
							manoGrafica[3].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(3));
							cartasSelec--;
							}else if(cartasSelec<4){
							manoGrafica[3].setSelected(true);
							manoGrafica[3].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(3));
							cartasSelec++;
							}
						break;
						
	case R.id.mano5: 	if(manoGrafica[4].isSelected()){
							manoGrafica[4].setSelected(false);
							manoGrafica[4].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(4));
							cartasSelec--;
	}else if(cartasSelec<4){
							manoGrafica[4].setSelected(true);
							manoGrafica[4].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(4));
							cartasSelec++;
							}
						break;
						
	case R.id.mano6: 	if(manoGrafica[5].isSelected()){
							manoGrafica[5].setSelected(false);
							manoGrafica[5].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(5));
							cartasSelec--;
	}else if(cartasSelec<4){
							manoGrafica[5].setSelected(true);
							manoGrafica[5].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(5));
							cartasSelec++;
							}
						break;
						
	case R.id.mano7: 	if(manoGrafica[6].isSelected()){
							manoGrafica[6].setSelected(false);
							manoGrafica[6].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(6));
							cartasSelec--;
	}else if(cartasSelec<4){
							manoGrafica[6].setSelected(true);
							manoGrafica[6].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(6));
							cartasSelec++;
							}
						break;
						
	case R.id.mano8: 	if(manoGrafica[7].isSelected()){
							manoGrafica[7].setSelected(false);
							manoGrafica[7].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(7));
							cartasSelec--;
	}else if(cartasSelec<4){
							manoGrafica[7].setSelected(true);
							manoGrafica[7].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(7));
							cartasSelec++;
							}
						break;
						
	case R.id.mano9: 	if(manoGrafica[8].isSelected()){
							manoGrafica[8].setSelected(false);
							manoGrafica[8].setBackgroundColor(Color.TRANSPARENT);
							jugada.remove(juego.manoJugador().get(8));
							cartasSelec--;
	}else if(cartasSelec<4){
							manoGrafica[8].setSelected(true);
							manoGrafica[8].setBackgroundColor(Color.RED);
							jugada.add(juego.manoJugador().get(8));
							cartasSelec++;
							}
						break;
		}
	}
@Override
protected void onPause() {
	super.onPause();
	System.gc();
	}

/**
 * Marks a table slot as occupied by enabling it and shows the card image given as a drawable id.
 */
public void habilitarZonaJuego(int pos,int carta) {
	zonaJuego[pos].setVisibility(View.VISIBLE);
	zonaJuego[pos].setEnabled(true);
	zonaJuego[pos].setImageResource(carta);
	}

/**
 * Any play starts a new table. The old cards are cleared and numPasos goes back to 0, because a
 * play ends the run of passes.
 */
public void ponerCartasEnMesa(Vector<Carta> colocarJug) {
	int carta;
	//Limpiamos la zona de juego, ponemos el numPasos de la jugada a 0 y colocamos las cartas
	//en la primera posicion libre
	limpiarZonaJuego();
	juego.numPasos=0;
	if(colocarJug.size()>0){
		for(int i=0;i<colocarJug.size();i++){
			carta=getResources().getIdentifier("drawable/" + colocarJug.get(i).getPalo() + colocarJug.get(i).getNumero().toString(), null, getPackageName());

			// Each card takes the first still-disabled slot. Example: two cards land in slots 0
			// and 1. A fifth card would find no free slot among the four and is not shown.
			if(!zonaJuego[0].isEnabled())
				habilitarZonaJuego(0,carta);
			else if(!zonaJuego[1].isEnabled())
				habilitarZonaJuego(1,carta);
			else if(!zonaJuego[2].isEnabled())
				habilitarZonaJuego(2,carta);
			else if(!zonaJuego[3].isEnabled())
				habilitarZonaJuego(3,carta);
			}
		}
	}

//Definimos el método del boton tirar cartas
public void tirarCartas(View v){
	//SI SE HA TERMINADO LA PARTIDA Y DAMOS NUEVO, EMPEZAMOS UNA PARTIDA NUEVA
	if(juego.jugRestantes==0){
		// With the round over, this button reads "Nuevo". It starts a fresh instance of this
		// activity, which reads the newly saved positions, and closes the current one.
		System.gc();
		Intent i1=new Intent(this, ActivityJuegoPrincipal.class);
		this.startActivity(i1);
		finish();
		}
	
	//Si hemos seleccionado cartas las tiramos; si no, pasamos turno
	if(!jugada.isEmpty()){
		//SI LA JUGADA ES VALIDA LA COLOCAMOS EN MESA
		//SINO MOSTRAMOS MSJ
		if(juego.jugadaValida(jugada)){
			// juego.jugadaValida decides whether the play is allowed. A valid play is placed,
			// removed from the hand and unselected. An invalid one keeps the selection so the user
			// can adjust it. An empty selection is handled as a pass through pasarTurno.
			ponerCartasEnMesa(jugada);
			quitarCartasMano(0,jugada);
			
			limpiarJugada();
			//ACTUALIZAMOS LAS INSIGNIAS
			if(juego.comprobarVictoria(0)!=-1 && !insignia[0].isSelected()){
				ponerInsignia(0);
				// Once the human has finished, later automatic cycles use the shorter delay.
				TIME=1000; //SI HEMOS TERMINADO, LAS MAQUINAS JUEGAN MAS RAPIDO
				}
			
			tirar.setEnabled(false);
			pasar.setEnabled(false);	
			if(juego.comprobarVictoria(1)==-1) der.setBackgroundColor(Color.BLUE);
			
			// The automatic cycle runs after every accepted human play, with the right seat
			// highlighted first if it is still playing.
			jugadaMaquinas();
			}
		else{
			Toast toast = Toast.makeText(ActivityJuegoPrincipal.this,"Movimiento invalido", Toast.LENGTH_SHORT);
			toast.show();
		}

		}
	else
		pasarTurno(v);

	System.gc();
}

public void jugNoJuega() {
	// A pending skip on the human is shown and consumed here. Otherwise a human who is still
	// playing is shown as passing. A finished human gets no toast but still counts toward
	// numPasos.
	if(juego.flagSalto==1){
		Toast toast = Toast.makeText(ActivityJuegoPrincipal.this,"Saltado "+juego.jugadores[0].nombre, Toast.LENGTH_SHORT);
		toast.show();
		juego.flagSalto=0;
		limpiarJugada();
		}
	else if(juego.flagSalto==0 && juego.comprobarVictoria(0)==-1){
		//muestro mensaje
		Toast toast = Toast.makeText(ActivityJuegoPrincipal.this,"Pasa "+juego.jugadores[0].nombre, Toast.LENGTH_SHORT);
		toast.show();
		limpiarJugada();
		}
	juego.numPasos++;
	// Example: after seats 2 and 3 passed (numPasos 2), the human's pass makes 3, so the table
	// clears before the next cycle.
	if(juego.numPasos==3){
		limpiarZonaJuego();
		juego.reseteaJugada();
		}
	tirar.setEnabled(false);
	pasar.setEnabled(false);
	
	if(juego.comprobarVictoria(1)==-1) der.setBackgroundColor(Color.BLUE);
	jugadaMaquinas();
	}

public void pasarTurno(View v) {
	// With the round over, this button reads "Terminar" and closes the activity. Otherwise it is
	// an ordinary pass.
	if(juego.jugRestantes==0){
		System.gc();
		super.finish();
		}
	else{
		jugNoJuega();
	}	
	System.gc();
}

public void quitarCartasMano(int jug, Vector<Carta> jugada) {
	// Blanks and disables the hand slot named by each card's getPosicion in the row for seat jug,
	// so positions must be valid slot indices. Then juego.quitarCartasMano updates the model.
	switch(jug){
	case 0:
		for(int i=0;i<jugada.size();i++){
			manoGrafica[jugada.get(i).getPosicion()].setEnabled(false);
			manoGrafica[jugada.get(i).getPosicion()].invalidate();
			manoGrafica[jugada.get(i).getPosicion()].setImageDrawable(null);
			}
		break;
	case 1:
		for(int i=0;i<jugada.size();i++){
			derGrafica[jugada.get(i).getPosicion()].setEnabled(false);
			derGrafica[jugada.get(i).getPosicion()].invalidate();
			derGrafica[jugada.get(i).getPosicion()].setImageDrawable(null);
			}
		break;
	case 2:
		for(int i=0;i<jugada.size();i++){
			arribaGrafica[jugada.get(i).getPosicion()].setEnabled(false);
			arribaGrafica[jugada.get(i).getPosicion()].invalidate();
			arribaGrafica[jugada.get(i).getPosicion()].setImageDrawable(null);
			}
		break;
	case 3:
		for(int i=0;i<jugada.size();i++){
			izqGrafica[jugada.get(i).getPosicion()].setEnabled(false);
			izqGrafica[jugada.get(i).getPosicion()].invalidate();
			izqGrafica[jugada.get(i).getPosicion()].setImageDrawable(null);
			}
		break;
	}	
	juego.quitarCartasMano(jug, jugada);
}

public void limpiarJugada(){
int i;
	//QUITAMOS TODAS LAS MARCAS DE JUGADAS DE LAS CARTAS
	for(i=0;i<juego.manoJugador().size();i++){
		manoGrafica[i].setSelected(false);
		manoGrafica[i].setBackgroundColor(Color.TRANSPARENT);
		}
	//LIBERAMOS EL VECTOR JUGADA Y CARTAS SELECCIONADAS
	jugada.clear();
	cartasSelec=0;
}

}
