package tw.com.lanrizo.model

/**
 * One matchmaking entry. MatchmakingCallback only counts them: a list with one item means the
 * member's matchmaking is on.
 */
class MatchmakingItem : Record2
