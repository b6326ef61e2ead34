/*
 * Empty marker interface that the model record classes implement.
 */
package tw.com.lanrizo.model

interface Record2
