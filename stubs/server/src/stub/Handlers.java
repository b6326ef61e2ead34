// Stand-in for the app's backend web API: the list of handler families.
// Each family's handlers stand under its own comment.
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
        list.add(new AccountHandler());

        // directory
        list.add(new DirectoryHandler());

        // studio
        list.add(new StudioHandler());
        list.add(new StudioReservationHandler());
        list.add(new StudioOfferHandler());

        // forum
        list.add(new RaidersHandler());
        list.add(new ForumHandler());

        // invitations
        list.add(new InvitationHandler());

        // plans & points
        list.add(new PlansBudgetHandler());
        list.add(new PlansTodoHandler());
        list.add(new PlansTaskHandler());
        list.add(new PlansStoreHandler());

        // messages
        list.add(new MsgListHandler());
        list.add(new MsgChatHandler());
        list.add(new MatchmakingHandler());

        return list;
    }
}
