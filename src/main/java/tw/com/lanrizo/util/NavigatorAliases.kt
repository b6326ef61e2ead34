package tw.com.lanrizo.util

/** Navigator under the other names the screens call it by. */
typealias PageRouter = Navigator
typealias Launcher = Navigator
typealias DeepLinkTools = Navigator
