/*
 * Plain JUnit tests, run without Android, check the game rules directly on `Juego`, `Jugador` and
 * `Baraja`. They cover move validity, turning finishing order into positions, who starts, card
 * exchange by position, the machine's reply, sorting and dealing. Each test builds a new `Juego`,
 * which deals its own hands, so tests either read those hands or replace them.
 */
package com.selvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

//Las reglas del juego: Juego, Jugador y Baraja
public class JuegoTest {
	/**
	 * Suits cycle by index, so `cartas(6, 7)` gives the 6 of oros and the 7 of espadas, each
	 * card's position being its index.
	 */
	private static final String PALOS[] = {"oros", "espadas", "bastos", "copas"};

	//Cartas de distinto palo para los numeros dados, en ese orden
	private static Vector<Carta> cartas(int... numeros) {
		Vector<Carta> cartas = new Vector<Carta>();
		for (int i = 0; i < numeros.length; i++)
			cartas.add(new Carta(numeros[i], PALOS[i % 4], i));
		return cartas;
	}

	/**
	 * Only numbers are compared, because cards built here and cards the game returns can differ in
	 * suit and position.
	 */
	private static Vector<Integer> numeros(Vector<Carta> cartas) {
		Vector<Integer> numeros = new Vector<Integer>();
		for (Carta carta : cartas)
			numeros.add(carta.getNumero());
		return numeros;
	}

	@Test
	public void jugadaValidaSigueLasReglas() {
		Juego juego = new Juego("Ana", "dificil");
		// On an empty table a single 5 is accepted without a skip. After it, a pair fails on count
		// and a 4 fails on value, while an equal 5 is accepted with a skip. The 1 ranks highest,
		// so nothing follows it, not even another 1.
		assertFalse(juego.jugadaValida(cartas(6, 7))); //valores distintos
		assertTrue(juego.jugadaValida(cartas(5)));
		assertEquals(0, juego.flagSalto);
		assertFalse(juego.jugadaValida(cartas(6, 6))); //otro numero de cartas
		assertFalse(juego.jugadaValida(cartas(4))); //valor menor
		assertTrue(juego.jugadaValida(cartas(5))); //igual: salta al siguiente
		assertEquals(1, juego.flagSalto);
		assertTrue(juego.jugadaValida(cartas(1)));
		assertFalse(juego.jugadaValida(cartas(1))); //nada despues del 1
	}

	@Test
	public void comprobarVictoriaDaLosPuestosPorOrdenDeSalida() {
		Juego juego = new Juego("Ana", "dificil");
		// Players empty their hands in the order 2, 0, 3 and get positions 4, 3 and 2. A repeated
		// call returns the same position, and before emptying the answer is -1.
		int salida[] = {2, 0, 3};
		for (int i = 0; i < salida.length; i++) {
			assertEquals(-1, juego.comprobarVictoria(salida[i]));
			for (int k = 0; k < 10; k++)
				juego.jugadores[salida[i]].removeCartaMano(k);
			assertEquals(4 - i, juego.comprobarVictoria(salida[i]));
			assertEquals(4 - i, juego.comprobarVictoria(salida[i]));
		}
		assertEquals(1, juego.comprobarVictoria(1)); //el que queda con cartas es el culo
		assertEquals(0, juego.jugRestantes);
	}

	@Test
	public void empiezaQuienTieneElDosDeOrosOElIndicado() {
		Juego juego = new Juego("Ana", "dificil");
		int conDosDeOros = -1;
		for (int i = 0; i < 4; i++)
			if (juego.jugadores[i].getMano().contains(new Carta(2, "oros", 0)))
				conDosDeOros = i;
		// The search uses a card built with position 0, so it relies on `Carta` equality to find
		// the dealt 2 of oros. An index other than -1 is returned unchanged.
		assertEquals(conDosDeOros, juego.quienEmpieza(-1));
		assertEquals(2, juego.quienEmpieza(2));
	}

	//El jugador (puesto pos) cambia las cartas elegidas de su mano por las dadas de la mano del jugador 1
	private static void cambio(int pos, int elegidas[], int dadas[]) {
		Juego juego = new Juego("Ana", "dificil");
		Vector<Carta> cambio = new Vector<Carta>();
		for (int e : elegidas)
			cambio.add(juego.manoJugador().get(e));
		// Copied before the call, so the checks do not depend on what `cambiaCartas` does to the
		// vector it is given.
		Vector<Carta> entregadas = new Vector<Carta>(cambio);
		Vector<Carta> recibidas = new Vector<Carta>();
		for (int d : dadas)
			recibidas.add(juego.jugadores[1].getMano().get(d));

		juego.cambiaCartas(0, 1, pos, cambio);
		for (Carta carta : entregadas) {
			assertTrue(juego.jugadores[1].getMano().contains(carta));
			assertFalse(juego.manoJugador().contains(carta));
		}
		for (Carta carta : recibidas) {
			assertTrue(juego.manoJugador().contains(carta));
			assertFalse(juego.jugadores[1].getMano().contains(carta));
		}
		// Both hands keep 10 cards after the swap.
		assertEquals(10, juego.manoJugador().size());
		assertEquals(10, juego.jugadores[1].getMano().size());
	}

	@Test
	public void cambiaCartasSegunElPuesto() {
		// The presidente gives its two lowest cards for the culo's two best; the vicepresidente
		// and viceculo swap one card the same way. For a culo, the player gives slots 8 and 9 and
		// gets slots 0 and 1.
		cambio(4, new int[] {0, 1}, new int[] {8, 9}); //presidente: recibe las 2 mejores del culo
		cambio(3, new int[] {0}, new int[] {9}); //vicepresidente: recibe la mejor del viceculo
		cambio(2, new int[] {9}, new int[] {0}); //viceculo: da su mejor
		cambio(1, new int[] {8, 9}, new int[] {0, 1}); //culo: da sus 2 mejores
	}

	@Test
	public void jugadaAutomaticaContestaOPasa() {
		Juego juego = new Juego("Ana", "dificil");
		Jugador maquina = juego.jugadores[1];
		// The sorted hand is 2, 4, 4, 6, 6, 7, 9, 10, 1, 1. Against a pair of 5s, the lowest
		// higher pair is the 6s, and the table value becomes 6.
		maquina.setMano(maquina.ordenar(cartas(2, 4, 4, 6, 6, 7, 9, 10, 1, 1)));
		juego.numCartasUltimo = 2;
		juego.numValorUltimo = 5;
		assertEquals(numeros(cartas(6, 6)), numeros(juego.jugadaAutomatica(1)));
		assertEquals(6, juego.numValorUltimo);

		// The hand has no three of a kind, and no single beats VALORMAX, so both plays come back
		// empty and the table value stays.
		juego.numCartasUltimo = 3; //no tiene tres iguales
		assertTrue(juego.jugadaAutomatica(1).isEmpty());
		juego.numCartasUltimo = 1;
		juego.numValorUltimo = Carta.VALORMAX;
		assertTrue(juego.jugadaAutomatica(1).isEmpty());
		assertEquals(Carta.VALORMAX, juego.numValorUltimo);
	}

	@Test
	public void ordenarDeMenorAMayorConElUnoArriba() {
		Jugador jugador = new Jugador(0, true, "Ana", -1);
		// The order is 2 to 10 and then 1, and each card's position is renumbered to its new
		// index.
		Vector<Carta> ordenadas = jugador.ordenar(cartas(7, 1, 3, 10, 2, 5, 9, 4, 8, 6));
		assertEquals(numeros(cartas(2, 3, 4, 5, 6, 7, 8, 9, 10, 1)), numeros(ordenadas));
		for (int i = 0; i < 10; i++)
			assertEquals(i, ordenadas.get(i).getPosicion());
	}

	@Test
	public void barajaDeCuarentaCartasYManosDeDiez() {
		Baraja baraja = new Baraja();
		baraja.barajar();
		// Forty distinct suit-and-number names across four hands of 10 show that no card is dealt
		// twice.
		HashSet<String> vistas = new HashSet<String>();
		for (int m = 0; m < 4; m++) {
			Vector<Carta> mano = baraja.extraerMano();
			assertEquals(10, mano.size());
			for (Carta carta : mano)
				vistas.add(carta.getPalo() + carta.getNumero());
		}
		assertEquals(40, vistas.size());
	}
}
