// Stand-in host example: boots the mod in the stand-in host and runs one job, printing what the game shows.
package standin;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        String job = args.length > 0 ? args[0] : "traveler";
        switch (job) {
            case "traveler" -> RideExample.traveler();
            default -> System.out.println("unknown job: " + job);
        }
        System.exit(0);
    }
}
