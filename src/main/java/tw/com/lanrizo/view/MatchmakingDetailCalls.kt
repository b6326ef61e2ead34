package tw.com.lanrizo.view

import tw.com.lanrizo.itemcount.MatchmakingActiveRepo
import tw.com.lanrizo.util.ActivityGate

/*
 * The matchmaking detail screen names the repository's result callback onQueryReady and the
 * API-21 job newJob.
 */
fun MatchmakingActiveRepo.setCandidateStatus(id: Int, targetId: String, onQueryReady: (Boolean) -> Unit) =
    setCandidateStatus(id, targetId, callback = onQueryReady)
fun MatchmakingActiveRepo.setReplyStatus(id: Int, targetId: String, onQueryReady: (Boolean) -> Unit) =
    setReplyStatus(id, targetId, callback = onQueryReady)
fun MatchmakingActiveRepo.setSecondReplyStatus(id: Int, targetId: String, onQueryReady: (Boolean) -> Unit) =
    setSecondReplyStatus(id, targetId, callback = onQueryReady)
// runOnApi21OrElse(newJob = ...) is a private extension in ViewMatchmakingDetailActivity.kt: one public
// extension per package would clash with the screens' own (block =, onTrue =).
