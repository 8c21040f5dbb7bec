// Stand-in host example: boots the mod in the stand-in host and runs one job, printing what the game shows.
package standin;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        String job = args.length > 0 ? args[0] : "traveler";
        switch (job) {
            case "traveler" -> RideExample.traveler();
            case "sky-ride" -> RideExample.sky();
            case "earth-ride" -> RideExample.earth();
            case "ocean-ride" -> RideExample.ocean();
            case "huanman" -> RideExample.huanman();
            case "dianxin-craft" -> DianxinExample.craft();
            case "dianxin-lure" -> DianxinExample.lure();
            case "walker" -> WalkerExample.walker();
            case "sky-walker" -> WalkerExample.skyWalker();
            case "earth-walker" -> WalkerExample.earthWalker();
            case "ocean-walker" -> WalkerExample.oceanWalker();
            case "sky-trick" -> TrickExample.sky();
            case "earth-trick" -> TrickExample.earth();
            case "ocean-trick" -> TrickExample.ocean();
            case "huanman-trick" -> TrickExample.huanman();
            case "steal" -> RocketExample.steal();
            case "mask-render" -> RocketExample.maskRender();
            default -> System.out.println("unknown job: " + job);
        }
        System.exit(0);
    }
}
