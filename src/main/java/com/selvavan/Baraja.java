/*
 * Builds a 40-card deck of four suits numbered 1 to 10, shuffles it, and deals hands of ten from a
 * running cursor (sacadas), so four hands after one construction use every card once.
 */
package com.selvavan;

import java.util.Collections;
import java.util.Vector;

public class Baraja {
	public static int TOTAL=40;
	public static int MANO=10;
	private int sacadas=0;
	public Vector <Carta> baraja = new Vector<Carta>(TOTAL);
	
	public Baraja(){
		int j=0;
		
		for(int i=0;i<TOTAL;i++){
			Carta temp = new Carta();
			// Each tenth index after zero moves to the next suit, so indices 0-9 are "oros" and
			// 10-19 "espadas"; i=23 gives number 4 of "bastos".
			if(i%10 ==0 && i!=0){
				j++;
			}
			if(j==0){
				temp = new Carta(i%10 +1, "oros", i);
			}
			else if (j==1){
				temp = new Carta(i%10 +1, "espadas", i);
			}
			else if(j==2){
				temp = new Carta(i%10 +1, "bastos", i);
			}
			else if(j==3){
				temp = new Carta(i%10 +1, "copas", i);
			}
			baraja.add(temp);
		}
	}
	public void barajar(){
		Collections.shuffle(baraja);
		Collections.shuffle(baraja);
		Collections.shuffle(baraja);
		
	}
	public Vector<Carta> extraerMano(){
		Vector<Carta> mano = new Vector<Carta>(MANO);
		
		for(int i=0;i<MANO;i++){
			// Once the cursor reaches TOTAL, later iterations add nothing, so a fifth call returns
			// an empty hand.
			if(sacadas<TOTAL){
				mano.add(baraja.get(sacadas));
				mano.get(i).setPos(i);
				baraja.get(sacadas).setSacada();
				sacadas++;
			}
		}
		return mano;
	}
	public Carta getCarta(int pos){
		return baraja.get(pos);
	}
}
