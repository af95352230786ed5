/*
 * Repository with no members of its own; everything comes from BaseRepository.
 */
package com.zf.windpower.core.data.source;

import com.zf.windpower.core.data.BaseRepository;

public class WXEntryRepository extends BaseRepository {
}
