// Stand-in for WorkManager's network tracker log tag.
package app.tracking

object StateMachineLog {
    const val TAG = "NetworkStateMachine"
}
