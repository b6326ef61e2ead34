// Stand-in for the app's backend web API: the list of handler families.
// Each family adds its handlers under its own comment, so parallel work merges cleanly.
package stub;

import java.util.ArrayList;
import java.util.List;

final class Handlers {

    static List<Handler> all() {
        List<Handler> list = new ArrayList<>();
        // start & shell
        list.add(new ShellHandler());
        list.add(new AdvertHandler());
        list.add(new MainTabHandler());
        list.add(new HomeHandler());
        list.add(new VenueHandler());

        // account

        // directory
        list.add(new DirectoryHandler());

        // studio

        // forum
        list.add(new RaidersHandler());

        // invitations

        // plans & points

        // messages
        list.add(new MsgListHandler());

        return list;
    }
}
