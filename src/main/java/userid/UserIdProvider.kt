package userid

import io.reactivex.Observable

/**
 * The user id (EUID) that the id source keeps, and its changes.
 */
interface UserIdProvider {

    var userId: String

    val userIdObservable: Observable<String>
}
