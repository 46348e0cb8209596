package app.welvirel

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.meltario.neightyfive.currentmod.CurrentModFragment
import java.io.File

class ModFileShareListener(val fragment: CurrentModFragment, val action: Int) : View.OnClickListener {

	override fun onClick(v: View) {
		when (action) {
			0 -> {
				fragment.requireActivity().onBackPressed()
			}
			else -> {
				val filename = fragment.viewModel.fileName
				// With an empty file name nothing is shared.
				if (filename.isNotEmpty()) {
					// The bare file name is worked out but not used further
					val slash = filename.lastIndexOf("/")
					if (slash != -1) {
						filename.substring(slash + 1, filename.length)
					}

					val openModIntent = Intent(Intent.ACTION_VIEW)

					// The authority must match a FileProvider declared by the app, and the file
					// must lie under its configured paths or getUriForFile throws. downloadFolder
					// is the folder set when the download started.
					val uri = FileProvider.getUriForFile(
						fragment.requireContext(),
						"ru.sampledev.modern.houses.provider",
						File(fragment.viewModel.downloadFolder, filename)
					)

					openModIntent.setType(".mcpack")
					// Lets the receiving app read the content URI without storage permission.
					openModIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					openModIntent.putExtra(Intent.EXTRA_STREAM, uri)
					val mimeTypeMap = MimeTypeMap.getSingleton()
					var selectedType = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
					// An extension with no known MIME type falls back to text/plain.
					if (selectedType == null) {
						selectedType = "text/plain"
					}
					openModIntent.setDataAndType(uri, selectedType);
					// Only the one named package can handle the intent.
					openModIntent.setPackage("com.mojang.minecraftpe")
					fragment.requireContext().startActivity(Intent.createChooser(openModIntent, "Open with"))
				}
			}
		}
	}
}
