/*
 * Keeps a live websocket to a node server and turns its frames into app events. initiateSocket
 * makes a blocking HTTP handshake and uses the session key before the first ':' to open the
 * socket. The server's "1::" triggers a namespace registration, and the namespace reply sets
 * READY_TO_JOIN and replays the stored user and auction room joins. Heartbeat frames are echoed,
 * and all other frames go through an actor that parses them one at a time. Launched work runs on
 * one dedicated thread under one Job, so after disconnect cancels that Job this instance cannot
 * connect again.
 */
package com.rendarel.android.data.ws

import android.text.TextUtils
import app.util.SessionPrefs
import app.events.SocketEventProcessor
import app.util.weakRefOf
import com.rendarel.android.data.CredentialsManager
import com.rendarel.android.data.models.anyOf
import com.rendarel.android.data.network.ApiConstants
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.states.NodeStatus
import com.rendarel.android.redux.store.MainStore
import java.net.SocketException
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.koin.standalone.KoinComponent
import org.koin.standalone.get

/**
 * Serves as its own OkHttp listener and as the scope for every launch, so socket callbacks and
 * queued work share the fields below.
 */
class SocketConnectivity(private val creds: CredentialsManager, store: MainStore) : WebSocketListener(), CoroutineScope, KoinComponent {

    /**
     * Parent of every launched block and of the parse actor; cancelling it in disconnect stops
     * pending heartbeats, retries and parsing.
     */
    private val job: CompletableJob = Job()
    /**
     * Launched blocks never run in parallel here, though they can interleave at each delay.
     */
    private val queueContext = newSingleThreadContext("node_processing_queue")
    /**
     * Cleared in disconnect, so every dispatch goes through ?. and is skipped once the store is
     * gone.
     */
    private var weakStore by weakRefOf(store)

    override val coroutineContext: CoroutineContext = job + queueContext

    /**
     * Written from OkHttp callback threads and read on the queue thread, so every reader sees the
     * latest value.
     */
    @Volatile
    private var currentState = State.NOP
    /**
     * userGuid and auctionGuid record the requested rooms so that onMessage can rejoin them after
     * every namespace reply, including after a reconnect.
     */
    private var userGuid: String? = null
    private var auctionGuid: String? = null
    private var joinedStreamAuctionGuid: String? = null

    fun getJoinedStreamAuctionGuid() = joinedStreamAuctionGuid

    /**
     * Set in initiateSocket before any socket opens, so registerOnServer and onMessage only read
     * it once it holds a value.
     */
    private lateinit var wsNameSpace: String

    private var ws: WebSocket? = null

    /**
     * Counts retries since the last onOpen or checkConnection.
     */
    private val reconnectionCounter = AtomicInteger()

    /**
     * Unlimited capacity, so trySend from setState never fails for lack of room.
     */
    private val stateChannel = Channel<State>(Channel.UNLIMITED)

    /**
     * Receives ONLINE on each server heartbeat and OFFLINE when a failure first moves the state to
     * ERROR.
     */
    var socketStateListener: ((NodeStatus) -> Unit)? = null

    val state: State
        get() = currentState

    @Synchronized
    private fun heartbeat() = launch {
        if (state.anyOf(State.CONNECTED, State.READY_TO_JOIN)) {
            delay(1000)
            ws?.send(SERVICE_COMMAND_HEARTBEAT)
        }
    }

    /**
     * Auction rooms get the "_v2" suffix; for guid "abc" the args are ["abc_v2"]. Stream rooms use
     * "abc_v2_stream".
     */
    private fun joinAuctionRoomCommand(guid: String) =
        """5:1+:/client:{"name":"room_join","args":["${guid}_v2"]}"""

    private fun leaveAuctionRoomCommand(guid: String) =
        """5:1+:/client:{"name":"room_leave","args":["${guid}_v2"]}"""

    private fun joinStreamRoomCommand(guid: String) =
        """5:1+:/client:{"name":"room_join","args":["${guid}_v2_stream"]}"""

    private fun leaveStreamRoomCommand(guid: String) =
        """5:1+:/client:{"name":"room_leave","args":["${guid}_v2_stream"]}"""

    /**
     * Appends the handshake key, giving ".../socket.io/1/websocket/KEY". A read timeout of 0 keeps
     * an idle socket open between heartbeats.
     */
    private fun openConnection(url: String, pingKey: String) {
        val connectionUrl = "$url/$pingKey"
        val clientBuilder = OkHttpClient.Builder().readTimeout(0, TimeUnit.NANOSECONDS)
        val newRequest = Request.Builder()
            .url(connectionUrl)
            .addHeader("cookie", "PHPSESSID=" + creds.getUserId())
            .build()

        val client = clientBuilder.build()
        ws = client.newWebSocket(newRequest, this@SocketConnectivity)
        // Work already queued still runs, but the dispatcher accepts no new calls, so its threads
        // can end when idle.
        client.dispatcher().executorService().shutdown()
    }

    /**
     * Runs only on the actor, one frame at a time in arrival order.
     */
    private fun parseEvent(message: String) {
        try {
            if (TextUtils.isEmpty(message)) return

            // Acknowledgement frames such as "client:12+[x,3]" carry no event.
            if (message.matches("client:\\d+\\+\\[.*,\\d+\\]".toRegex())) {
                return
            }

            // A frame without "{" makes indexOf return -1 and substring throw, and the catch below
            // swallows it.
            val messageWithoutNodeServiceData = message.substring(message.indexOf("{"))
            val eventJson = JSONObject(messageWithoutNodeServiceData)

            if (eventJson.has("name") && eventJson.has("args")) {
                val nodeEvent = eventJson.optString("name")
                val nodeEventTypes = nodeEvent.split(":")

                // A name such as "auction:abc:bid" yields guid "abc" and type "bid"; names with
                // fewer than three parts are dropped.
                if (nodeEventTypes.size >= 3) {
                    val auctionGuid = nodeEventTypes[1]
                    val eventType = nodeEventTypes[2]

                    if (auctionGuid.isNotEmpty() && eventType.isNotEmpty()) {

                        when (eventType) {
                            "system" -> {
                                // system events are not processed
                            }
                            else -> {

                                val eventObject =
                                    eventJson.optJSONArray("args").getJSONObject(0)

                                val processor = SocketConnectivityParseEventProcessorClosure(eventType)
                                // A processor is resolved from Koin for each message, chosen
                                // through the event type carried in the closure.
                                val eventProcessor: SocketEventProcessor = get(parameters = processor)

                                eventProcessor.process(eventObject)
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // malformed events are ignored
        }
    }

    /**
     * Acts only while the state is ERROR. The counter is incremented before the check, so values 1
     * to 29 retry and the 30th call stops. Each retry waits 2000 ms, then sets NOP and runs a new
     * handshake.
     */
    @Synchronized
    private fun reconnect(): Job = launch {
        if (state == State.ERROR && reconnectionCounter.incrementAndGet() < MAX_RETRY_COUNT) {
            delay(RETRY_DELAY_MILLIS)
            setState(State.NOP)
            initiateSocket()
        }
    }

    @Synchronized
    private fun registerOnServer() {
        // For a namespace "/ns" this sends "1::/ns:", and the server's "1::/ns" reply is matched
        // in onMessage.
        val server = "$SERVICE_COMMAND_SERVER_CONNECT$wsNameSpace:"
        ws?.send(server)
    }

    @Synchronized
    private fun resetReconnectCounter() {
        reconnectionCounter.set(0)
    }

    /**
     * Restarts a retry cycle that ran out; it does nothing unless the state is ERROR.
     */
    fun checkConnection() {
        if(state == State.ERROR) {
            resetReconnectCounter()
            reconnect()
        }
    }

    /**
     * The Job and thread are closed here, so later launches on this instance never run their
     * blocks.
     */
    @Synchronized
    fun disconnect() {
        ws?.cancel()
        ws?.close(1000, "node closed")
        ws = null
        weakStore = null
        resetReconnectCounter()
        setState(State.NOP)
        job.cancel()
        queueContext.close()
        auctionGuid = null
        userGuid = null
    }

    @Synchronized
    fun initiateSocket() = launch {
        val base = SessionPrefs.getCustomSocketEndpoint().let {
            if (it.isNullOrEmpty()) ApiConstants.socketUrl else it
        }
        val url = URL(base)
        val webSocketUrl = "${url.protocol}://${url.authority}$SOCKET_IO_PATH"
        val request = Request.Builder()
            .addHeader("cookie", "PHPSESSID=" + creds.getUserId())
            .url(webSocketUrl)
            .build()

        wsNameSpace = url.path

        // This three-second read timeout applies only to the blocking handshake call, which runs
        // on the queue thread.
        val clientBuilder = OkHttpClient.Builder().readTimeout(3, TimeUnit.SECONDS)

        try {
            // the handshake response starts with the session key, followed by ':'
            clientBuilder.build()
                .newCall(request)
                .execute()
                .body()
                ?.string()
                ?.substringBefore(":")
                ?.let {
                    setState(State.CONNECTING)
                    openConnection(webSocketUrl, pingKey = it)
                }
        } catch (e: Throwable) {
            setState(State.ERROR)
            reconnect()
        }
    }

    fun isConnectedToLiveStreamRoom() = joinedStreamAuctionGuid != null

    @Synchronized
    fun joinToAuctionRoom(guid: String) = launch {
        val _oldAuctionGuid = auctionGuid
        auctionGuid = guid

        if (state != State.READY_TO_JOIN) {
            // auctionGuid is kept: onMessage joins it once the server is ready
            return@launch
        }

        if (_oldAuctionGuid != null) {
            val unSubCommand = leaveAuctionRoomCommand(_oldAuctionGuid)

            ws?.send(unSubCommand)

            delay(500)
        }

        val subCommand = joinAuctionRoomCommand(guid)

        ws?.send(subCommand)
    }

    @Synchronized
    fun joinToStreamRoom(guid: String) = launch {
        val _joinedStreamAuctionGuid = joinedStreamAuctionGuid
        if (_joinedStreamAuctionGuid == null || _joinedStreamAuctionGuid != guid) {

            if (_joinedStreamAuctionGuid != null) {
                leaveStreamRoom(_joinedStreamAuctionGuid).join()
            }

            val subCommand = joinStreamRoomCommand(guid)

            ws?.send(subCommand)

            joinedStreamAuctionGuid = guid
        }
    }

    @Synchronized
    fun leaveStreamRoom(guid: String) = launch {
        val _joinedStreamAuctionGuid = joinedStreamAuctionGuid
        if (_joinedStreamAuctionGuid != null && guid.isNotEmpty()) {
            val unSubCommand = leaveStreamRoomCommand(guid)

            val socket = ws
            if (socket != null) {
                socket.send(unSubCommand)
                joinedStreamAuctionGuid = null
            }
        }
    }

    @Synchronized
    fun joinToUserRoom(guid: String) = launch {
        this@SocketConnectivity.userGuid = guid

        if (state != State.READY_TO_JOIN) {
            // userGuid is kept: onMessage joins it once the server is ready
            return@launch
        }

        val subCommand = """5:2+:/client:{"name":"room_join","args":["${guid}"]}"""

        ws?.send(subCommand)
    }

    /**
     * Runs on an OkHttp thread; the join helpers it calls push their work to the queue thread.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        when (text) {
            SERVICE_COMMAND_SERVER_CONNECT -> { //"1::"
                registerOnServer()
            }
            SERVICE_RESPONSE_CLIENT_CONNECTED.replace("%s", wsNameSpace) -> {
               setState(State.READY_TO_JOIN)
                userGuid?.let{joinToUserRoom(it)}
                auctionGuid?.let{joinToAuctionRoom(it)}
                heartbeat()
            }
            SERVICE_COMMAND_HEARTBEAT -> {
                heartbeat()
                weakStore?.dispatch(NodeAction.Update.SocketStatus(NodeStatus.ONLINE))
                socketStateListener?.invoke(NodeStatus.ONLINE)
            }
            else -> {
                if (text.isEmpty()) return
                // Handing the frame to the actor keeps parsing off the socket's reader thread.
                parseActor.trySend(text)
            }
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        setState(State.CONNECTED)
        // A successful open gives back the full retry budget.
        resetReconnectCounter()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // Skips the exception raised by closing or cancelling the socket, so disconnecting does
        // not start a retry.
        if (t is SocketException && "Socket closed".equals(t.message, true))
            return

        // Only the first failure acts; the state stays ERROR until a retry sets NOP.
        if(state != State.ERROR) {
            setState(State.ERROR)
            weakStore?.dispatch(NodeAction.Update.SocketStatus(NodeStatus.OFFLINE))
            socketStateListener?.invoke(NodeStatus.OFFLINE)
            reconnect()
        }
    }

    fun setState(state: State) {
        this@SocketConnectivity.currentState = state
        stateChannel.trySend(state)
    }

    /**
     * Lives in this scope, so it ends when disconnect cancels the Job.
     */
    private val parseActor: SendChannel<String> = actor<String>(capacity = Channel.UNLIMITED) {
        for (message in channel) {
            parseEvent(message)
        }
    }

    enum class State {
        /**
         * A normal connection moves from NOP to CONNECTING to CONNECTED to READY_TO_JOIN, and any
         * failure sets ERROR.
         */
        NOP, HANDSHAKE, CONNECTING, CONNECTED, READY_TO_JOIN, ERROR
    }

    companion object {
        private const val TAG = "SocketConnectivity"
        private const val MAX_RETRY_COUNT = 30
        private const val RETRY_DELAY_MILLIS = 2000L

        private const val SOCKET_IO_PATH = "/socket.io/1/websocket"

        /**
         * "1::" opens the exchange, "2::" is the heartbeat, and "1::%s" is the namespace reply,
         * with %s replaced by the namespace.
         */
        private const val SERVICE_COMMAND_SERVER_CONNECT = "1::"
        private const val SERVICE_COMMAND_HEARTBEAT = "2::"
        private const val SERVICE_RESPONSE_CLIENT_CONNECTED = "1::%s"
    }
}
