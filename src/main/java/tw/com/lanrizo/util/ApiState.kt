package tw.com.lanrizo.util

/**
 * ApiTools' request state holder; nothing reads it yet.
 */
internal class ApiState
