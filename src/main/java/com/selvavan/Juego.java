/*
 * Runs a four-player round in which player 0 is the named human and the others are automatic, each
 * holding a sorted ten-card hand from a freshly shuffled deck. numValorUltimo and numCartasUltimo
 * hold the value and card count of the last accepted play. jugadaValida checks a human play
 * against them and jugadaAutomatica chooses a machine play; both record the play and set flagSalto
 * when it matches the previous value. reseteaJugada reopens the lead. comprobarVictoria hands out
 * places counting down from jugRestantes.
 */
package com.selvavan;

import java.util.Vector;

public class Juego {
	
	public Baraja baraja;
    public static final int NUMJUG = 4;
    public static final int POSJUEGO = 4;
    public int facDificultad; 
    public Jugador[] jugadores = new Jugador[NUMJUG];
    public int numJuegos=0;
    public int numCartasUltimo=0;
    public int numValorUltimo=0;
    public int numPasos=0;
    public int flagSalto=0;
    public int jugRestantes = NUMJUG;
	
    public Juego(String nombreJug, String dificultad){
    	// Players must exist before iniciarValoresJuego deals into the jugadores array.
    	CrearJugadores(nombreJug);
    	iniciarValoresJuego(dificultad);
    }
	public void CrearJugadores(String nombreJug){
		for(int i=0; i<NUMJUG; i++){
			if(i==0){
				jugadores[i] = new Jugador(0,true,nombreJug,-1);
			}
			else{
				jugadores[i] = new Jugador(0,false,"Maq"+String.valueOf(i),-1);
			}
		}
	}
	public void iniciarValoresJuego(String dificultad){
		// Any string other than "facil" selects factor 8.
		if(dificultad.equals("facil")){
			facDificultad = 6;
		}
		else{
			facDificultad = 8;
		}
		baraja = new Baraja();
		baraja.barajar();
		numJuegos=0;
    	numCartasUltimo=0;
    	numValorUltimo=0;
    	numPasos=0;
    	flagSalto=0;
    	jugRestantes = NUMJUG;
		// Successive extraerMano calls continue from the deck's cursor, so the hands are disjoint.
		// Sorting also stamps each card's posicion with its index, which quitarCartasMano relies
		// on.
		for(int i=0; i<NUMJUG; i++){
			jugadores[i].setMano(baraja.extraerMano());
			jugadores[i].setMano(jugadores[i].ordenar(jugadores[i].getMano()));
		}
	}
	public int comprobarVictoria(int jug){
		boolean terminado=true;
		int i =-1;
		// Played cards stay in the hand with number 0, so a hand is finished when every number is
		// 0. When jugRestantes is 1, terminado stays true, so the last player is placed at once.
		// The first finisher gets place 4, and a set place is returned unchanged.
		if(jugadores[jug].puestoAnterior == -1){
			for(int k=0;k<jugadores[jug].sizeMano();k++){
				if(jugadores[jug].getCarta(k).getNumero()!=0 ){
					if(jugRestantes !=1)
						terminado = false;
				}
			}
			if(terminado){
				jugadores[jug].puestoAnterior=jugRestantes;
				jugRestantes--;
				i = jugadores[jug].puestoAnterior;
			}
			return i;
		}
		else{
			i = jugadores[jug].puestoAnterior;
			return i;
		}
	}
	public Vector<Carta> manoJugador(){
		return jugadores[0].getMano();
	}
	public void quitarCartasMano(int jug, Vector<Carta> cartasQuitar){
		
		for(int i=0; i<cartasQuitar.size();i++ ){
		   // Each card's posicion selects the slot to zero, so the cards must carry positions from
		   // the player's current sorted hand.
		   jugadores[jug].removeCartaMano(cartasQuitar.get(i).getPosicion());
		}
	}
	public Vector<Carta> jugadaAutomatica(int turno){
		Vector<Carta> jugadaAuto = new Vector<Carta>(4);
		boolean jugadaEncontrada = false;
		boolean jugadaComplicada = false;
		boolean limpia = false;
		
		// Nothing beats VALORMAX, so the vector is returned empty, meaning a pass.
		if(numValorUltimo == Carta.VALORMAX){
			
		}
		else{
			for(int i=0; i<jugadores[turno].sizeMano() && !jugadaEncontrada; i++){
				// The hand is sorted ascending, so the first playable card is the lowest one at or
				// above the last value.
				if(jugadores[turno].getCarta(i).getValor()>=numValorUltimo && 
						jugadores[turno].getCarta(i).getNumero()!=0){
					// This collects equal cards up to the required count, or all of them on an
					// open lead. For example, after a pair of 5s, a hand with three 6s yields two
					// 6s.
					for(int j=i;j<jugadores[turno].sizeMano() && (jugadaAuto.size()!=numCartasUltimo || numCartasUltimo==0) ;j++){
						if(jugadores[turno].getCarta(i).getValor()==jugadores[turno].getCarta(j).getValor() &&
							jugadores[turno].getCarta(i).getNumero()==jugadores[turno].getCarta(j).getNumero() &&
							jugadores[turno].getCarta(i).getNumero()!=0){
							jugadaAuto.add(jugadores[turno].getCarta(j));
						}
					}
					
					// A single is required and the chosen card has an equal neighbour next in the
					// hand, so playing it would break a group.
					if(jugadaAuto.get(jugadaAuto.size()-1).getPosicion()!=jugadores[turno].sizeMano()-1){
						if(jugadores[turno].getCarta(jugadaAuto.get(jugadaAuto.size()-1).getPosicion()).getValor()==jugadores[turno].getCarta(jugadaAuto.get(jugadaAuto.size()-1).getPosicion()+1).getValor() && jugadaAuto.get(jugadaAuto.size()-1).getPosicion()<10 && numCartasUltimo==1){
							jugadaComplicada = true;
						}
					}
					// If this play empties the hand, the group is played anyway.
					if(jugadores[turno].cartasRestantes()-jugadaAuto.size() <=0){
						jugadaComplicada = false;
					}
					// With facDificultad 6, a card matching the last value is held with a roll
					// below 5, roughly 50%, otherwise with a roll of 6 or less. A value above the
					// factor adds an 80% roll. The extra i++ skips the neighbour.
					if(jugadaComplicada){
						if(numValorUltimo == jugadaAuto.get(0).getValor()){
							if((Math.random()*10)<facDificultad-1){
								limpia = true;
							}
						}
						else{
							if((Math.random()*10)<=facDificultad){
								limpia = true;
							}
						}
						if(jugadaAuto.get(0).getValor()> facDificultad){
							if((Math.random()*10)<8){
								limpia = true;
							}
						}
						
						if(limpia){
							i++;
							jugadaAuto.clear();
						}
					}
					jugadaComplicada = false;
					
					
					if(!jugadaAuto.isEmpty()){
						// A group of the wrong size, such as a single 8 when a pair is needed, is
						// dropped and the scan continues.
						if(jugadaAuto.size()!=numCartasUltimo && numCartasUltimo!=0 ){
							jugadaAuto.clear();
						}
						else{
							jugadaEncontrada=true;
						}
					}
					limpia=false;
				}
			}
			
		}
		
		if(!jugadaAuto.isEmpty()){
			if(numValorUltimo == jugadaAuto.get(0).getValor()){
				flagSalto = 1;
			}
			numValorUltimo = jugadaAuto.get(0).getValor();
			numCartasUltimo = jugadaAuto.size();
		}
		return jugadaAuto;
	}
	
	public int quienEmpieza(int empieza){
		int jugador=-1;
		// Matching goes through Carta.equals, so only the number 2 and suit "oros" count, not the
		// position.
		Carta carta = new Carta(2,"oros",1);
		for(int i=0; i<NUMJUG; i++){
			if(empieza == -1){
				if(jugadores[i].getMano().contains(carta)){
					jugador =i;
				}
			}
		}
		// An explicit starter overrides the search. The result stays -1 if no hand holds that
		// card.
		if(empieza != -1){
			jugador = empieza;
		}
		return jugador;
	}
	public void reseteaJugada(){
		numValorUltimo=0;
		numCartasUltimo=0;
		numPasos=0;
	}
	
	/**
	 * A play is rejected when VALORMAX was last played, when the count differs from a nonzero
	 * required count, when any card is below the last value, or when the values differ. For
	 * example, after 7,7 the play 9,9 passes but 9 or 9,10 do not. The play needs at least one
	 * card.
	 */
	public boolean jugadaValida(Vector<Carta> jugada){
		
		if(numValorUltimo == Carta.VALORMAX){
			return false;
		}
		if(jugada.size()!=numCartasUltimo && numCartasUltimo>0){

			return false;
		}

		for(int i=0; i<jugada.size(); i++){
			if(jugada.get(i).getValor()<numValorUltimo && numValorUltimo>0){
				
				return false;
			}
			if(jugada.get(0).getValor() != jugada.get(i).getValor()){
			
				return false;
			}
		}
		if(numValorUltimo == jugada.get(0).getValor()){
			flagSalto = 1;
		}
		numValorUltimo = jugada.get(0).getValor();
		numCartasUltimo = jugada.size();
		
		return true;
	}
	public void cambiaCartas(int jugOri, int jugDes, int pos, Vector<Carta> cartasCambio){
		Vector<Carta> temp = new Vector<Carta>();
		// ordenar consumes cartasCambio, pads the result with default cards and renumbers the
		// given cards 0 and 1. The displaced cards therefore enter jugOri's hand at the front
		// before the final re-sort.
		Vector<Carta> vector = jugadores[jugDes].ordenar(cartasCambio);
		
		// pos 4 and 3 replace jugDes's top one or two slots, and pos 2 and 1 replace its bottom
		// one or two.
		if(pos == 4){
			temp.add(jugadores[jugDes].mano.get(8));
			temp.add(jugadores[jugDes].mano.get(9));
			
			// Removing index 9 before 8 keeps index 8 on the intended card.
			jugadores[jugDes].mano.remove(9);
			jugadores[jugDes].mano.remove(8);
			jugadores[jugDes].mano.add(8,vector.get(0));
			jugadores[jugDes].mano.add(9,vector.get(1));
			
			// This removal matches by number and suit, not by object identity.
			jugadores[jugOri].mano.remove(vector.get(0));
			jugadores[jugOri].mano.remove(vector.get(1));
			jugadores[jugOri].mano.add(vector.get(0).getPosicion(), temp.get(0));
			jugadores[jugOri].mano.add(vector.get(1).getPosicion(), temp.get(1));
		}
		else if(pos == 3){
			temp.add(jugadores[jugDes].mano.get(9));
			jugadores[jugDes].mano.remove(9);
			jugadores[jugDes].mano.add(9,vector.get(0));
			
			jugadores[jugOri].mano.remove(vector.get(0));
			jugadores[jugOri].mano.add(vector.get(0).getPosicion(), temp.get(0));
		}
		else if(pos == 2){
			temp.add(jugadores[jugDes].mano.get(0));
			jugadores[jugDes].mano.remove(0);
			jugadores[jugDes].mano.add(0,vector.get(0));
			
			jugadores[jugOri].mano.remove(vector.get(0));
			jugadores[jugOri].mano.add(vector.get(0).getPosicion(), temp.get(0));
		}
		else if(pos == 1){
			temp.add(jugadores[jugDes].mano.get(0));
			temp.add(jugadores[jugDes].mano.get(1));
			
			jugadores[jugDes].mano.remove(1);
			jugadores[jugDes].mano.remove(0);
			jugadores[jugDes].mano.add(0,vector.get(0));
			jugadores[jugDes].mano.add(1,vector.get(1));
			
			jugadores[jugOri].mano.remove(vector.get(0));
			jugadores[jugOri].mano.remove(vector.get(1));
			jugadores[jugOri].mano.add(vector.get(0).getPosicion(), temp.get(0));
			jugadores[jugOri].mano.add(vector.get(1).getPosicion(), temp.get(1));
		}
		// Re-sorting restores ascending order and renumbers posicion in both hands.
		jugadores[jugDes].setMano(jugadores[jugDes].ordenar(jugadores[jugDes].getMano()));
		jugadores[jugOri].setMano(jugadores[jugOri].ordenar(jugadores[jugOri].getMano()));
		
	}
}
