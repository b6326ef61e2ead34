package tw.com.lanrizo.itemcount

/**
 * The 3D space list's model. The list is built from the extras the studio home passes (titles,
 * pictures and links of its spaces), so there is nothing to fetch.
 */
class Studio3dspaceListModel : ProfileListContract
