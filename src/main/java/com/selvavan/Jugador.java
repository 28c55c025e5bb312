/*
 * Keeps a player's hand, score, name and finishing place (puestoAnterior, -1 while unplaced).
 * Played cards stay in the hand as number 0 with suit "ninguno", so sizeMano remains constant
 * while cartasRestantes counts only cards still held.
 */
package com.selvavan;

import java.util.Vector;

public class Jugador {
	private int puntuacion;
	public String nombre;
	int puestoAnterior;
	private boolean persona;
	public Vector <Carta> mano=null;
	
	public Jugador(int punt, boolean persona, String nombre, int puestoAnterior){
		puntuacion = punt;
		this.persona = persona;
		this.nombre = nombre;
		this.puestoAnterior = puestoAnterior;
		
	}
	
	public void setMano(Vector<Carta> manoDada){
		// Copying into a new Vector keeps later changes to manoDada out of the hand, although the
		// Carta objects themselves are shared.
		mano = new Vector<Carta>(manoDada.size());
		for(int i=0; i<manoDada.size(); i++){
			mano.add(manoDada.get(i));
		}
	}
	
	public Vector<Carta> getMano(){
		return mano;
	}
	public int cartasRestantes(){
		int restantes=0;
		
		for(int i=0; i<mano.size(); i++){
			if(mano.get(i).getNumero()!= 0){
				restantes++;
			}
		}
		return restantes;
	}
	public int sizeMano(){
		return mano.size();
	}
	public Carta getCarta(int pos){
		return mano.get(pos);
	}
	
	public void removeCartaMano(int pos){
		mano.get(pos).setNumero(0);
		mano.get(pos).setPalo("ninguno");
	}
	/**
	 * This is a selection sort by ascending valor. Each of Baraja.MANO passes takes the lowest
	 * remaining card, removes it from the input, and stamps its new index as posicion. The input
	 * ends up consumed, and shorter inputs are padded with default cards. The strict comparison
	 * keeps the earlier of two tied cards.
	 */
	public Vector <Carta> ordenar(Vector<Carta> desordenado){
		Vector<Carta> ordenado = new Vector<Carta>(desordenado.size());
		Carta alta;
		for(int i=0; i<Baraja.MANO; i++){
			alta = new Carta();
			for(int j=0; j<desordenado.size(); j++){
				if(alta.getValor()>desordenado.get(j).getValor()){
					alta = desordenado.get(j);
					
				}
			}
			desordenado.remove(alta);
			alta.setPos(i);
			ordenado.add(alta);
		}
		
		return ordenado;
	}

}
