// Stand-in del juego Mya (programa anfitrión, hecho con libGDX) que lanza "Previsualizar": solo dice qué punto mostraría.
public class Mya {
	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("Uso: java -jar Mya.jar <historia> <punto>");
			System.exit(1);
		}
		System.out.println("Mya: historia \"" + args[0] + "\", punto " + args[1]);
	}
}
