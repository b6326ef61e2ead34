package tw.com.lanrizo.itemcount

/**
 * The 3D space screen's model. The screen shows the space's own link, which it gets in its
 * extras, so there is nothing to fetch.
 */
class Studio3dspaceModel : ProfileListContract
