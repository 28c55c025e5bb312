/*
 * Holds one card's number, suit, position in a hand, drawn flag and ranking value, where number 1
 * ranks highest at VALORMAX and the rest rank by their number.
 */
package com.selvavan;

public class Carta {
	public static int VALORMAX=15;
	private int cartaManda= 1;
	private Integer posicion;
	private Integer numero;
	private Integer valor;
	private String palo;
	private boolean sacada;
	
	@Override 
	 public boolean equals(Object o)  
	  {  
	    // Cards match on number and suit only, so position and drawn flag are ignored by contains
	    // and remove.
	    Carta compara = (Carta)o;  
	    return compara.numero == numero  && compara.palo.equals(palo);  
	  }

	
	public Carta() {
		posicion = 0;
		numero = 0;
		// 99 is above VALORMAX, so a default card outranks every real card.
		valor = 99;
		palo = "";
		sacada = false;
	}	
	public Carta(int num, String pal, int pos){
		posicion = pos;
		numero = num;
		// For example, number 1 gets value 15 and number 7 gets value 7.
		if(cartaManda==numero){
			valor = VALORMAX;
		}
		else{
			valor = numero;
		}
		palo = pal;
		sacada = false;
	}
	
	/**
	 * Only numero changes, and valor keeps its constructor value, so a card cleared to 0 still
	 * reports its old rank.
	 */
	public boolean setNumero(int num){
		numero = num;
		return true;
	}
	public boolean setPalo(String pal){
		palo = pal;
		return true;
	}
	public boolean setSacada(){
		sacada = true;
		return sacada;
	}
	public boolean setPos(int pos){
		posicion = pos;
		return true;		
	}
	public Integer getNumero(){
		return numero;
	}
	public String getPalo(){
		return palo;
	}
	public boolean getSacada(){
		return sacada;
	}
	public int getPosicion(){
		return posicion;
	}
	public int getValor(){
		return valor;
	}
}
