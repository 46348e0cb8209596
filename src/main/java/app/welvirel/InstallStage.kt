/*
 * Stages of the mod install flow, carried by the view model's status LiveData.
 */
package app.welvirel

enum class InstallStage {
    IN_PROGRESS, DOWNLOAD, UNPACK, INSTALL, COMPLETE, FAIL
}
